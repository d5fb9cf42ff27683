package com.pelderix.interstitial;

/**
 * Callbacks of an ad source
 */
public interface AdListener {

    void onAdLoaded(AdBase ad);

    /**
     * @param code error code, "2008" = no context, "2001" = not ready or not shown
     */
    void onAdFailed(AdBase ad, String code);

    void onAdClicked(AdBase ad);

    /**
     * Unlike the other callbacks, this one receives no ad argument.
     */
    void onAdClosed();
}
