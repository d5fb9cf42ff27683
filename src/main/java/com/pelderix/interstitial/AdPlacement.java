package com.pelderix.interstitial;

/**
 * Ad placement config
 */
public class AdPlacement {

    // Ad placement id
    private final String id;

    // Whether the danmaku shows while the ad plays
    private final boolean danmakuEnabled;

    /**
     * Both fields are final and set only here; id is stored even when null.
     */
    public AdPlacement(String id, boolean danmakuEnabled) {
        this.id = id;
        this.danmakuEnabled = danmakuEnabled;
    }

    public String getId() {
        return id;
    }

    public boolean isDanmakuEnabled() {
        return danmakuEnabled;
    }
}
