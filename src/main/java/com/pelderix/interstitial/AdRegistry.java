package com.pelderix.interstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * Ready placements, one task per placement id (a newer task replaces the older one)
 */
public class AdRegistry {

    private static final Map<String, PlacementTask> sTasks = new HashMap<>();

    /**
     * The class lock guards the shared HashMap, which also accepts a null placement id.
     */
    public static synchronized void register(String placementId, PlacementTask task) {
        sTasks.put(placementId, task);
    }
}
