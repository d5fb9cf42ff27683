/*
 * Keeps one lazily created inner ad view per display mode and forwards show requests to it.
 * TSRunService picks the mode from AdConfig.s_inner_ad_show_type. Both methods synchronize on the
 * class, so concurrent calls cannot each create a view.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.dalnevan.ads.sdk.Views.TSInnerNativeAdView;
import com.dalnevan.ads.sdk.Views.TSInnerNativeAdViewEx;

public class TSInnerNativeAdCache {
    private static TSInnerNativeAdView s_inner_ad_view = null;
    private static TSInnerNativeAdViewEx s_inner_ad_view_ex = null;

    public synchronized static void showInnerAd(Context context) {
        if(s_inner_ad_view == null) {
            s_inner_ad_view = new TSInnerNativeAdView();
        }
        s_inner_ad_view.showInnerAd(context);
    }

    public synchronized static void showInnerAdForMultiActivity(Context context) {
        if(s_inner_ad_view_ex == null) {
            s_inner_ad_view_ex = new TSInnerNativeAdViewEx();
        }
        s_inner_ad_view_ex.showInnerAd(context);
    }
}
