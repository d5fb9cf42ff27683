package com.dalnevan.ads.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalnevan.ads.sdk.Strategy.TSExitNativeAdCache;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.Views.TSInnerNativeAdView;

/**
 * Exit screen: shows the ad preloaded by TSExitNativeAdCache, in the interstitial layouts, by its
 * type (0 FB, 1 AdMob, 2 adt). The close button ends it.
 */
public class TSExitAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int adType = TSExitNativeAdCache.getAdType();
        OtherUtil.LogErr("show exit ad, type:", adType);

        View ad_view = LayoutInflater.from(this).inflate(TSResourceUtil.getLayout(this, adType == 0 ? "cdts_popview_fb" : "cdts_popview"), null);
        setContentView(ad_view);
        TextView ad_close = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_close"));
        ad_close.setText("");
        ad_close.setBackgroundResource(TSResourceUtil.getDrawable(this, "cdts_ad_close"));
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if ((adType == 0 && TSExitNativeAdCache.getNativeAd() != null)
                || (adType == 1 && TSExitNativeAdCache.getNativeContentAd() != null)
                || (adType == 2 && TSExitNativeAdCache.getAdtNativeAd() != null && TSExitNativeAdCache.getAdtAdInfo() != null)) {
            TSInnerNativeAdView.fillExitAdView(this, ad_view, adType, TSExitNativeAdCache.getNativeAd(), TSExitNativeAdCache.getNativeContentAd(),
                    TSExitNativeAdCache.getAdtNativeAd(), TSExitNativeAdCache.getAdtAdInfo());
        } else {
            finish();
        }
    }
}
