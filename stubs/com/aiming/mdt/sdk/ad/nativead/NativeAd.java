// Stand-in for the AdTiming SDK class NativeAd: plain local behaviour, no network.
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.bean.AdInfo;

/**
 * A load answers on the main looper: an empty or null placement id fails, any other id gives an
 * ad whose texts are made from that id. Calls after destroy are ignored.
 */
public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private AdInfo adInfo;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onADFail("empty placement id");
                    return;
                }
                adInfo = new AdInfo("Ad " + placementId, "Text of ad " + placementId, "Open " + placementId);
                listener.onADReady(adInfo);
            }
        });
    }

    public void destroy(Context context) {
        destroyed = true;
    }

    /** A click on one of the views given to NativeAdView.setCallToActionViews. */
    void recordClick() {
        if (!destroyed && listener != null) {
            listener.onADClick(adInfo);
        }
    }
}
