// Stand-in for the Danmaku overlay SDK (scrolling comments over an ad): plain local behaviour, no network.
package com.admuing.danmaku;

import android.content.Context;
import android.util.Log;

/** Shows nothing; it only notes which placement's overlay is on. */
public final class Danmaku {
    private static String shownPlacementId;

    private Danmaku() {
    }

    public static void show(Context context, String placementId, String sourceId, String tag) {
        shownPlacementId = placementId;
        Log.i("Danmaku", "show " + placementId + " source " + sourceId + " tag " + tag);
    }

    public static void hide() {
        if (shownPlacementId != null) {
            Log.i("Danmaku", "hide " + shownPlacementId);
        }
        shownPlacementId = null;
    }
}
