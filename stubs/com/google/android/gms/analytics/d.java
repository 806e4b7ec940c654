// Stand-in for the analytics service's entry point (com.google.android.gms.analytics.d): it hands
// out trackers that log their hits on the device; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class d {
    private static d instance;

    private final Context context;

    private d(Context context) {
        this.context = context;
    }

    /**
     * The single instance for the application.
     */
    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A tracker named after its configuration resource.
     */
    public h a(int configResource) {
        return new h(context.getResources().getResourceEntryName(configResource));
    }
}
