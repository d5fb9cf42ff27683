/*
 * Keeps one lazily created native popup ad view for single-activity display and another for
 * multi-activity display, and forwards each show call to its view. clearCache drops both
 * references, so the next show builds new views.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.dalnevan.ads.sdk.Views.TSInstlNativeAdView;
import com.dalnevan.ads.sdk.Views.TSInstlNativeAdViewEx;

public class TSPopNativeAdCache {
    private static TSInstlNativeAdView s_popad_view = null;
    private static TSInstlNativeAdViewEx s_popad_view_ex = null;

    public synchronized static void showPopViewAd(Context context) {
        if (s_popad_view == null) {
            s_popad_view = new TSInstlNativeAdView();
        }
        s_popad_view.ShowPopViewAd(context);
    }

    public synchronized static void showPopViewAdForMultiActivity(Context context) {
        if (s_popad_view_ex == null) {
            s_popad_view_ex = new TSInstlNativeAdViewEx();
        }
        s_popad_view_ex.ShowPopViewAd(context);
    }

    /**
     * After this, the old views are no longer reachable from here and later show calls create
     * fresh ones.
     */
    public static void clearCache() {
        s_popad_view = null;
        s_popad_view_ex = null;
    }
}
