// Stand-in for the AdTiming SDK placement config lookup AdConfigHelper: plain local behaviour, no network.
package com.aiming.mdt.sdk.shell;

import com.pelderix.interstitial.AdPlacement;

import java.util.HashMap;
import java.util.Map;

/** Holds the placements added to it, by id; unknown ids give null. */
public final class AdConfigHelper {
    private static final Map<String, AdPlacement> placements = new HashMap<>();

    private AdConfigHelper() {
    }

    public static void addPlacement(AdPlacement placement) {
        placements.put(String.valueOf(placement.getId()), placement);
    }

    public static AdPlacement getPById(String id) {
        return placements.get(id);
    }
}
