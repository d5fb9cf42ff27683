// Stand-in for the Google Analytics hit builders (HitBuilders, obfuscated name f): plain local behaviour, no network.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {

    /** Event builder: category, action and label of one event. */
    public static class a {
        private final Map<String, String> params = new HashMap<>();

        /** Category. */
        public a a(String category) {
            params.put("category", category);
            return this;
        }

        /** Action. */
        public a b(String action) {
            params.put("action", action);
            return this;
        }

        /** Label. */
        public a c(String label) {
            params.put("label", label);
            return this;
        }

        /** Build. */
        public Map<String, String> a() {
            return new HashMap<>(params);
        }
    }
}
