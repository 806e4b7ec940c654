// Stand-in for the analytics service's hit builders (com.google.android.gms.analytics.e): e.a
// gathers the fields of one event hit into a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {
    public static class a {
        private final Map<String, String> fields = new HashMap<String, String>();

        public a a(int dimension) {
            fields.put("dimension", String.valueOf(dimension));
            return this;
        }

        public a a(String category) {
            fields.put("category", category);
            return this;
        }

        public a b(String action) {
            fields.put("action", action);
            return this;
        }

        public a c(String value) {
            fields.put("value", value);
            return this;
        }

        /**
         * The hit built so far.
         */
        public Map<String, String> a() {
            return new HashMap<String, String>(fields);
        }
    }
}
