/*
 * Shows a popup-window native ad anchored to a root view, loading one first when none is ready.
 * The single view object is created lazily and reused, and the public method synchronizes on the
 * class before delegating to showPopAd.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;
import android.view.View;

import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Views.TSPopwinNativeAdView;

public class TSPopWindowNativeAdCache {

    private static TSPopwinNativeAdView s_popwin_ad_view = null;

    public synchronized static void showPopWinAd(View viewRoot, Context context) {
        showPopAd(viewRoot, context);
    }

    private static void showPopAd(View viewRoot, Context context) {
        // The view is created before the null checks, so even a rejected call leaves an instance
        // cached.
        if(s_popwin_ad_view == null) {
            s_popwin_ad_view = new TSPopwinNativeAdView();
        }

        if(viewRoot == null) {
            OtherUtil.LogErr("viewRoot == null");
            return;
        }
        else if(context == null) {
            OtherUtil.LogErr("context == null");
            return;
        }
        else {
            // While an ad is already showing, the call does nothing. Otherwise a ready ad is
            // shown, or a load starts with the same root view and context.
            if(!s_popwin_ad_view.isShowingAd()) {
                if (s_popwin_ad_view.isAdReady()) {
                    s_popwin_ad_view.showPopWinAd(viewRoot, context);
                } else {
                    s_popwin_ad_view.preLoadAd(viewRoot, context, true);
                }
            }
        }
    }
}
