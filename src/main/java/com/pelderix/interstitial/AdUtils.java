package com.pelderix.interstitial;

/**
 * Ad helpers
 */
public class AdUtils {

    /**
     * The type an event of the given source is counted under: the source itself when the ad has
     * a placement config, -1 otherwise.
     */
    public static int checkType(AdPlacement placement, int type) {
        // Example: checkType(null, 3) gives -1; any non-null placement gives 3.
        return placement == null ? -1 : type;
    }
}
