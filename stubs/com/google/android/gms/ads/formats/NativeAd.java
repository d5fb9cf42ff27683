// Stand-in for the Google Mobile Ads SDK class formats.NativeAd: plain local behaviour, no network.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public abstract class NativeAd {
    private final AdListener adListener;
    private boolean destroyed;

    NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Here this only stops later click reports.
     */
    public void destroy() {
        destroyed = true;
    }

    /** A click on a registered asset view opens the ad. */
    void recordClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
