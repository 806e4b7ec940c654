// Stand-in for the analytics service's tracker (com.google.android.gms.analytics.h): it writes
// every hit it is handed to the log under the tag "Analytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class h {
    private final String name;

    h(String name) {
        this.name = name;
    }

    /**
     * Exception reports: the stand-in sends none, so the setting is not kept.
     */
    public void c(boolean enabled) {
    }

    /**
     * Automatic activity hits: the stand-in sends none, so the setting is not kept.
     */
    public void b(boolean enabled) {
    }

    /**
     * Sends the hit: here it is logged with its fields in name order.
     */
    public void a(Map<String, String> hit) {
        Log.i("Analytics", name + " " + new TreeMap<String, String>(hit));
    }
}
