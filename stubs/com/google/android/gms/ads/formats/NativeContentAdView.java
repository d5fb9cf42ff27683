// Stand-in for the Google Mobile Ads SDK view NativeContentAdView: plain local behaviour, no network.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Records the asset views; setNativeAd makes each of them open the ad. */
public class NativeContentAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setLogoView(View view) {
        assetViews.add(view);
    }

    public void setImageView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setNativeAd(NativeAd ad) {
        for (View v : assetViews) {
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
