package com.dalnevan.ads.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.dalnevan.ads.sdk.Strategy.TSExitNativeAdCache;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit screen: shows the ad preloaded by TSExitNativeAdCache, in the interstitial layouts, by its
 * type (0 FB, 1 AdMob, 2 adt). The close button ends it.
 */
public class TSExitAdActivity extends Activity {
    private View ad_view;
    private FrameLayout ad_rootLayout;
    private FrameLayout ad_frameLayout;
    private ImageView ad_icon;
    private ImageView ad_image;
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    private TextView ad_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int adType = TSExitNativeAdCache.getAdType();
        OtherUtil.LogErr("show exit ad, type:", adType);

        ad_view = LayoutInflater.from(this).inflate(TSResourceUtil.getLayout(this, adType == 0 ? "cdts_popview_fb" : "cdts_popview"), null);
        setContentView(ad_view);
        ad_rootLayout = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_popview_ad_root"));
        ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_popview_ad_fl"));
        ad_icon = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_icon"));
        ad_image = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_image"));
        ad_title = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_title"));
        ad_desc = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_desc"));
        ad_open = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_open"));
        ad_close = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_close"));

        ad_close.setText("");
        ad_close.setBackgroundResource(TSResourceUtil.getDrawable(this, "cdts_ad_close"));
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (adType == 0 && TSExitNativeAdCache.getNativeAd() != null) {
            initFbAdViews(TSExitNativeAdCache.getNativeAd());
        } else if (adType == 1 && TSExitNativeAdCache.getNativeContentAd() != null) {
            initAdMobViews(TSExitNativeAdCache.getNativeContentAd());
        } else if (adType == 2 && TSExitNativeAdCache.getAdtNativeAd() != null && TSExitNativeAdCache.getAdtAdInfo() != null) {
            initAdtViews(TSExitNativeAdCache.getAdtNativeAd(), TSExitNativeAdCache.getAdtAdInfo());
        } else {
            finish();
        }
    }

    private void initFbAdViews(NativeAd nativeAd) {
        NativeAdLayout ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_popview_ad_fb_root"));
        com.facebook.ads.MediaView ad_fb_mediaview = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_fb_mediaview"));
        AdIconView ad_fb_iconview = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_fb_icon"));
        TextView ad_sponsored = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_sponsored"));
        TextView ad_social = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_social"));
        LinearLayout ad_choices_container = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_fb_choices_container"));

        ad_title.setText(nativeAd.getAdvertiserName());
        ad_desc.setText(nativeAd.getAdBodyText());
        ad_open.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ad_open.setText(nativeAd.getAdCallToAction());
        ad_sponsored.setText(nativeAd.getSponsoredTranslation());
        ad_social.setText(nativeAd.getAdSocialContext());
        ad_fb_mediaview.setVisibility(View.VISIBLE);
        ad_fb_iconview.setVisibility(View.VISIBLE);

        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, ad_fb_layout);
        ad_choices_container.removeAllViews();
        ad_choices_container.addView(adOptionsView, 0);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ad_title);
        clickableViews.add(ad_fb_mediaview);
        clickableViews.add(ad_open);
        nativeAd.registerViewForInteraction(ad_view, ad_fb_mediaview, ad_fb_iconview, clickableViews);
    }

    private void initAdMobViews(NativeContentAd nativeContentAd) {
        ad_image.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        NativeContentAdView adView = new NativeContentAdView(this);
        ad_title.setText(nativeContentAd.getHeadline());
        ad_desc.setText(nativeContentAd.getBody());
        ad_open.setText(nativeContentAd.getCallToAction());
        if (!nativeContentAd.getImages().isEmpty() && nativeContentAd.getImages().get(0).getDrawable() != null) {
            ad_image.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }
        if (nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null) {
            ad_icon.setImageDrawable(nativeContentAd.getLogo().getDrawable());
        }
        adView.setHeadlineView(ad_title);
        adView.setImageView(ad_image);
        adView.setCallToActionView(ad_open);
        // ad_frameLayout moves from the inflated layout into the AdMob wrapper.
        ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        adView.addView(ad_frameLayout);
        adView.setNativeAd(nativeContentAd);
        ad_rootLayout.addView(adView);
    }

    private void initAdtViews(com.aiming.mdt.sdk.ad.nativead.NativeAd adtNativeAd, AdInfo adInfo) {
        MediaView ad_adt_medaview = ad_view.findViewById(TSResourceUtil.getId(this, "cdts_ad_mediaview"));
        ad_adt_medaview.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        NativeAdView adView = new NativeAdView(this);
        Picasso.with(this).load(adInfo.getIconUrl()).into(ad_icon);
        ad_title.setText(adInfo.getTitle());
        ad_desc.setText(adInfo.getDesc());
        ad_open.setText(adInfo.getCallToActionText());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ad_title);
        clickableViews.add(ad_adt_medaview);
        clickableViews.add(ad_open);
        ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        adView.addView(ad_frameLayout);
        adView.setCallToActionViews(adtNativeAd, ad_adt_medaview, clickableViews);
        ad_rootLayout.addView(adView);
    }
}
