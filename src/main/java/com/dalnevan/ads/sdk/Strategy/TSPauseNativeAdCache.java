/*
 * Lazily creates a single pause ad view and forwards show requests to it; class-level
 * synchronization keeps two threads from each creating one.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.dalnevan.ads.sdk.Views.TSPauseNativeAdView;

public class TSPauseNativeAdCache {
    private static TSPauseNativeAdView s_pause_ad_view = null;
    /**
     * getPauseView() and showPauseAd() share the same lazily created instance.
     */
    public synchronized static TSPauseNativeAdView getPauseView() {
        if(s_pause_ad_view == null) {
            s_pause_ad_view = new TSPauseNativeAdView();
        }
        return s_pause_ad_view;
    }
    /**
     * Creates the view if getPauseView has not already done so, then shows the native pause ad on
     * the given context.
     */
    public synchronized static void showPauseAd(Context context) {
        if(s_pause_ad_view == null) {
            s_pause_ad_view = new TSPauseNativeAdView();
        }
        s_pause_ad_view.showNativePauseAd(context);
    }
}
