/*
 * A FrameLayout that inflates a native-ad layout, hides itself and starts loading an ad as soon as
 * it is constructed, becoming visible only once an ad has been bound to its views. Placement ids
 * come from AdConfig.s_fb_embedded_ad_id, a comma-separated string. The first entry, or the server
 * placement TSAdStrategy returns for it, goes to Facebook Audience Network, and an optional second
 * entry is an AdMob fallback loaded only after the Facebook request fails. Each request, load,
 * error and show is reported through DotUtil. The close button and an ad click hide the view, and
 * the class has no path that loads it again.
 */
package com.dalnevan.ads.sdk.Views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.DeviceUtil;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 嵌入式原生广告view
 * */

public class TSEmbNativeAdView extends FrameLayout {

    private View view; //广告view
    /**
     * Strategy bean keyed by the first configured id; its placement, big-close and action-only
     * flags steer initViews and both binding methods.
     */
    private TSPlacementIdBean mPlacementIdBean;
    private Context mContext;
    private FrameLayout ad_rootLayout; //广告根布局
    private FrameLayout ad_frameLayout;
    private ImageView ad_image; //cover
    private ImageView ad_icon; //logo
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    private ImageView ad_choice;
    private ImageView ad_close;

    /**
     * Kept as a field because initFbAdViews, run from the load callback, reads the loaded content
     * from it.
     */
    private NativeAd mNativeAd;

    /**
     * Event names sent through DotUtil, one request/loaded/error set per network plus a shared
     * show event.
     */
    private final String embedded_ad_request_fb="embedded_ad_request_fb";
    private final String embedded_ad_loaded_fb="embedded_ad_loaded_fb";
    private final String embedded_ad_load_error_fb="embedded_ad_load_error_fb";
    private final String embedded_ad_request_admob="embedded_ad_request_admob";
    private final String embedded_ad_loaded_admob="embedded_ad_loaded_admob";
    private final String embedded_ad_load_error_admob="embedded_ad_load_error_admob";
    private final String embedded_ad_show="embedded_ad_show";

    /**
     * Index 0 is the Facebook placement and index 1 the optional AdMob id. initViews may replace
     * the array with a split result, whose length then equals the number of comma entries.
     */
    private String[] m_plcaementId = new String[2];

    /**
     * Both constructors run initViews, so creating the view, in code or from XML, fires an ad
     * request at once.
     */
    public TSEmbNativeAdView(@NonNull Context context) {
        super(context);
        this.mContext=context;
        initViews();
    }

    public TSEmbNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initViews();
    }

    private void initViews() {
        // Only the first comma entry selects the strategy bean: a config of "A,B" looks up A.
        String ad_id = AdConfig.s_fb_embedded_ad_id.split(",")[0];
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(ad_id);
        // Inflated with a null parent, so layout params are set by hand before adding it as the
        // only child.
        view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext,"cdts_ad_embedded_view"),null);
        FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        addView(view);

        // Hidden until a network delivers an ad, so an empty slot never takes space.
        this.setVisibility(GONE);

        ad_rootLayout = (FrameLayout)view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_root"));
        ad_frameLayout = (FrameLayout)view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_fl"));
        ad_image = (ImageView)view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_cover"));
        ad_icon = (ImageView)view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_logo"));
        ad_choice = (ImageView)view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_choice"));
        ad_title = (TextView) view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_title"));
        ad_desc = (TextView) view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_desc"));
        ad_open = (TextView) view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_action"));
        ad_close = (ImageView) view.findViewById(TSResourceUtil.getId(mContext,"cdts_embedded_ad_close"));

        // With getPBig set, the close button becomes 35dp square, converted to this device's
        // pixels.
        if (mPlacementIdBean.getPBig()) { //大关闭广告
            ViewGroup.LayoutParams params = ad_close.getLayoutParams();
            params.height=DeviceUtil.dpTopx(mContext,35.0F);
            params.width=DeviceUtil.dpTopx(mContext,35.0F);
            ad_close.setLayoutParams(params);
        }


        ad_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });

        // With an empty server placement the whole config list is used as is: "A,B" gives [A, B],
        // while "A" gives [A] with length 1. Otherwise the server placement replaces index 0 and a
        // second config entry, if any, fills index 1; with one entry index 1 stays null.
        if ( mPlacementIdBean.getPlaceMent().equalsIgnoreCase("") ) {
            m_plcaementId = AdConfig.s_fb_embedded_ad_id.split(",");
        } else {
            m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            if (  AdConfig.s_fb_embedded_ad_id.split(",").length>1 ) {
                m_plcaementId[1] = AdConfig.s_fb_embedded_ad_id.split(",")[1];
            }
        }
        // Loading starts here, inside the constructor, before the view is attached anywhere.
        loadFbAd();
    }

    private void loadFbAd() {
        // A new NativeAd bound to index 0; its listener drives both binding and the AdMob
        // fallback.
        mNativeAd = new NativeAd(mContext,m_plcaementId[0]);

        // Set a listener to get notified on changes or when the user interact with the ad.
        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                OtherUtil.LogErr("load embedded ad error code:"+adError.getErrorCode()+" msg:"+adError.getErrorMessage());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code",adError.getErrorCode());
                    jsonObject.put("msg",adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(embedded_ad_load_error_fb,jsonObject);
                // Fallback needs an array of exactly length 2 with a non-null index 1. For
                // example, "A,B" or a server placement plus "A,B" passes; "A" alone, or a server
                // placement with a one-entry config, has no fallback; "A,B,C" splits to length 3
                // and also skips AdMob.
                if (m_plcaementId.length==2 && m_plcaementId[1] != null) {
                    loadAdmob();  //加载admob广告
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                OtherUtil.LogErr("load embedded ad ready:"+m_plcaementId[0]);
                DotUtil.sendEvent(embedded_ad_loaded_fb);
                // Binding and showing happen here, in the load callback.
                initFbAdViews();  //初始化广告view
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                setVisibility(GONE);
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        OtherUtil.LogErr("start load embedded ad");
        DotUtil.sendEvent(embedded_ad_request_fb);
        mNativeAd.loadAd();
    }

    /**
     * 初始化fb广告view
     * */
    private void initFbAdViews() {
        // Only text is copied from the Facebook ad; ad_image and ad_icon keep whatever the layout
        // gives them and only join the clickable list.
        ad_title.setText(mNativeAd.getAdHeadline());
        ad_desc.setText(mNativeAd.getAdBodyText());
        ad_open.setText(mNativeAd.getAdCallToAction());

        List<View> clickableViews = new ArrayList<>();
        // With getPAction set, only the call-to-action stays clickable and the text and images are
        // left out.
        if ( !mPlacementIdBean.getPAction() ) {
            clickableViews.add(ad_title);
            clickableViews.add(ad_desc);
            clickableViews.add(ad_image);
            clickableViews.add(ad_icon);
        }
        clickableViews.add(ad_open);
        // ad_frameLayout is the registered container; passing null for the media and icon views
        // binds no Facebook MediaView or icon view.
        mNativeAd.registerViewForInteraction(ad_frameLayout, null, null, clickableViews);
        setVisibility(VISIBLE);
        OtherUtil.LogErr("embedded ad show");
        DotUtil.sendEvent(embedded_ad_show);
    }

    private void loadAdmob() {
        // Uses index 1, reached only through the Facebook error path after its length and null
        // check.
        AdLoader adLoader = new AdLoader.Builder(mContext, m_plcaementId[1])
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        OtherUtil.LogErr("load embedded ad ready:"+m_plcaementId[1]);
                        DotUtil.sendEvent(embedded_ad_loaded_admob);
                        // Only content-format native ads are requested, so this is the sole
                        // success path for AdMob.
                        initAdMobViews(mContext,nativeContentAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Handle the failure by logging, altering the UI, and so on.
                        OtherUtil.LogErr("load embedded ad err code:",errorCode);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code",errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(embedded_ad_load_error_admob,jsonObject);
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                        // Hides the view on click, matching the Facebook path.
                        setVisibility(GONE);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        OtherUtil.LogErr("start load embedded ad:",m_plcaementId[1]);
        DotUtil.sendEvent(embedded_ad_request_admob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * 初始化admob广告的view
     * */
    private void initAdMobViews(Context context, NativeContentAd contentAd) {
        // AdMob needs its own NativeContentAdView wrapping the asset views, so the inflated
        // ad_frameLayout is moved inside it below.
        final NativeContentAdView adView = new NativeContentAdView(context);

        if (ad_title != null) {
            ad_title.setText(contentAd.getHeadline());
        }
        if (ad_desc != null) {
            ad_desc.setText(contentAd.getBody());
        }
        if (ad_open != null) {
            ad_open.setText(contentAd.getCallToAction());
        }
        // The first image is used only when the list is non-empty and its drawable is present;
        // otherwise the layout's own cover stays.
        if (ad_image != null && !contentAd.getImages().isEmpty() && contentAd.getImages().get(0).getDrawable() != null) {
            ad_image.setImageDrawable(contentAd.getImages().get(0).getDrawable());
        }
        if (ad_icon != null && contentAd.getLogo() != null && contentAd.getLogo().getDrawable() != null) {
            ad_icon.setImageDrawable(contentAd.getLogo().getDrawable());
        }

        // Same rule as the Facebook path: with getPAction set, only the call-to-action is given to
        // the wrapper as an asset view.
        if ( !mPlacementIdBean.getPAction() ) {
            adView.setHeadlineView(ad_title);
            adView.setBodyView(ad_desc);
            adView.setLogoView(ad_icon);
            adView.setImageView(ad_image);
        }
        adView.setCallToActionView(ad_open);

        // A view can have only one parent, so ad_frameLayout is detached first; removeAllViews
        // clears every child of that old parent, not only this one.
        if (ad_frameLayout.getParent() != null) {
            ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        }
        adView.addView(ad_frameLayout);
        adView.setNativeAd(contentAd);

        // The wrapper, now holding the frame, goes into ad_rootLayout before the view is shown.
        ad_rootLayout.addView(adView);
        setVisibility(VISIBLE);
        OtherUtil.LogErr("embedded ad show");
        DotUtil.sendEvent(embedded_ad_show);
    }

}
