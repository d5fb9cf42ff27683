// Stand-in for the AdTiming SDK view NativeAdView: plain local behaviour, no network.
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class NativeAdView extends RelativeLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    /** Each of the views opens the ad. */
    public void setCallToActionViews(NativeAd ad, MediaView mediaView, List<View> views) {
        for (View v : views) {
            if (v == null) {
                continue;
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    ad.recordClick();
                }
            });
        }
    }
}
