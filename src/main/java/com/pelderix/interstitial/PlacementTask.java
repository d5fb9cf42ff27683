package com.pelderix.interstitial;

import android.content.Context;

/**
 * A placement that became ready, with the context it was loaded in
 */
public class PlacementTask {

    private final String placementId;

    private final Context context;

    private final long readyTime;

    public PlacementTask(String placementId, Context context) {
        this.placementId = placementId;
        this.context = context;
        // Wall-clock milliseconds taken at construction, so create the task when the placement
        // becomes ready.
        this.readyTime = System.currentTimeMillis();
    }
}
