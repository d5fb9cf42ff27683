/*
 * Counts events under string keys: both track methods build a key and pass it to one synchronized
 * counter that reads, increments, stores and logs it.
 */
package com.pelderix.interstitial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts ad clicks and ready placements locally, in the preferences file "ad_tracker"
 * (keys "click_&lt;source&gt;_&lt;placement&gt;_&lt;type&gt;" and "ready_&lt;source&gt;_&lt;placement&gt;").
 */
public class AdTracker {

    private static final String PREF_NAME = "ad_tracker";

    private static AdTracker sInstance;

    public static synchronized AdTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AdTracker();
        }
        return sInstance;
    }

    public void trackClick(Context context, String sourceId, String placementId, int type) {
        count(context, "click_" + sourceId + "_" + placementId + "_" + type);
    }

    public void trackReady(Context context, String sourceId, String placementId) {
        count(context, "ready_" + sourceId + "_" + placementId);
    }

    private synchronized void count(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first event stores 1; apply writes to disk
        // asynchronously, and the lock keeps two calls on this instance from reading the same old
        // value.
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
        AdLog.e("AdTracker " + key);
    }
}
