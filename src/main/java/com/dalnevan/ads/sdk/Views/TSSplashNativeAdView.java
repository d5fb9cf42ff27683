/*
 * Loads one native splash ad into this FrameLayout and shows it. The two constructors that take an
 * AttributeSet call initViews(), which works out placement ids from AdConfig.s_fb_splash_ad_id and
 * TSAdStrategy. It then starts either the com.facebook.ads request, which falls back to a Google
 * AdLoader request on error, or the com.aiming.mdt request, depending on AdConfig.s_open_adt. Each
 * success callback inflates a layout through initViews(boolean), fills the title, body and
 * call-to-action widgets, registers them with the SDK, adds the layout to this view and calls
 * OnAdLoadFinishListener.onAdLoad(), which has no null check. DotUtil gets an analytics event at
 * request, load, error and show.
 */
package com.dalnevan.ads.sdk.Views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.CallBack.TSProxyCallBack;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSSplashNativeAdView extends FrameLayout {
    private Context mContext;

    /**
     * Root of the layout most recently inflated by initViews(boolean); every widget field below is
     * looked up inside it and is replaced on the next inflation.
     */
    private View ad_view;
    private com.facebook.ads.NativeAd mNativeAd;

    private ImageView ad_icon;
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    private TextView ad_sponsored;
    private TextView ad_social;
    private ImageView ad_image;
    /**
     * Media view used only by the com.aiming.mdt path; ad_fb_mediaview and ad_fb_iconview are the
     * ones the com.facebook.ads path binds.
     */
    private com.aiming.mdt.sdk.ad.nativead.MediaView ad_medaview;
    private LinearLayout ad_choices_container;
    private FrameLayout ad_rootLayout;
    private FrameLayout ad_frameLayout;
    private NativeAdLayout ad_fb_layout;

    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd;
    private NativeContentAd mNativeContentAd;

    /**
     * Event names passed to DotUtil; the com.facebook.ads and AdMob paths share these three, while
     * the com.aiming.mdt path reports under the _adt names below.
     */
    private final String splash_ad_request = "splash_ad_request";
    private final String splash_ad_loaded = "splash_ad_loaded";
    private final String splash_ad_load_error = "splash_ad_load_error";

    private final String splash_ad_request_adt = "splash_ad_request_adt";
    private final String splash_ad_loaded_adt = "splash_ad_loaded_adt";
    private final String splash_ad_load_error_adt = "splash_ad_load_error_adt";

    private final String splash_ad_show = "splash_ad_show";

    private TSPlacementIdBean mPlacementIdBean;
    MediaView ad_fb_mediaview;
    private AdIconView ad_fb_iconview;
    /**
     * Index 0 holds the com.facebook.ads placement and index 1 the AdMob unit id used as fallback;
     * initViews() may replace the whole array with a split result of any length.
     */
    private String[] m_plcaementId = new String[2];
    public interface OnAdLoadFinishListener{
        void onAdLoad();
    }

    /**
     * Called on the main success path of every loader, so it is expected to be set before a load
     * can complete.
     */
    private OnAdLoadFinishListener onAdLoadFinishListener = null;
    public TSSplashNativeAdView(Context context) {
        super(context);
    }

    public TSSplashNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public TSSplashNativeAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Worked example: for s_fb_splash_ad_id "A,B", ad_id is "A"; an empty bean placement gives
     * ["A","B"], otherwise [bean placement, "B"]. For "A" alone the second slot stays null (or the
     * array has length 1), so no AdMob fallback is possible.
     */
    private void initViews(){
        String ad_id = AdConfig.s_fb_splash_ad_id.split(",")[0];
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(ad_id);

        if(mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")){
            m_plcaementId = AdConfig.s_fb_splash_ad_id.split(",");
        }else {
            m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            if(AdConfig.s_fb_splash_ad_id.split(",").length > 1){
                m_plcaementId[1] = AdConfig.s_fb_splash_ad_id.split(",")[1];
            }
        }

        // The com.aiming.mdt path is used instead of, not after, the com.facebook.ads path, and it
        // has no fallback of its own.
        if(!AdConfig.s_open_adt){
            loadAd();
        }else {
            loadAdtAd();
        }
    }

    /**
     * Inflates with a null parent, so ad_view has no layout params until a caller sets them.
     * ad_fb_layout is only reassigned for the com.facebook.ads layout and otherwise keeps its
     * earlier value.
     */
    private void initViews(boolean isFbAd){
        if(isFbAd) {
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_ad_fb_splash"), null);
            ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_fb_root"));
        }
        else {
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_ad_splash"), null);
        }
        ad_rootLayout = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_root"));
        ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_fl"));
        ad_fb_mediaview = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_fb_medaview"));
        ad_fb_iconview = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_fb_icon"));
        ad_icon = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_icon"));
        ad_image = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_image"));
        ad_title = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_title"));
        ad_desc = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_desc"));
        ad_open = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_open"));
        ad_medaview = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_medaview"));
        ad_choices_container = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_fb_choices_container"));
        ad_social = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_social"));
        ad_sponsored = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_splash_ad_sponsored"));
    }

    private void loadAd(){


        // With no primary id neither request is made, not even the AdMob fallback, and the view
        // stays as it was.
        if (m_plcaementId[0] == null || m_plcaementId[0].equalsIgnoreCase("")) {
            return;
        }

        mNativeAd = new com.facebook.ads.NativeAd(mContext, m_plcaementId[0]);

        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The error code and message go both to the log and, as a JSON extra, to the
                // load-error event.
                OtherUtil.LogErr("splash ad load failed code:"+adError.getErrorCode()+" msg:"+adError.getErrorMessage());
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code",adError.getErrorCode());
                    jsonObj.put("msg",adError.getErrorMessage());
                }
                catch (JSONException e){
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(splash_ad_load_error,jsonObj);

                // The length check covers the case where m_plcaementId was replaced by a
                // one-element split; only a present, non-empty second id triggers the AdMob
                // request.
                if(m_plcaementId.length > 1 && m_plcaementId[1] != null && !m_plcaementId[1].equalsIgnoreCase(""))
                    loadAdMob();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                DotUtil.sendEvent(splash_ad_loaded);
                OtherUtil.LogErr("splash ad ready");
                // Shows this view before the layout is built, so the ad content appears when
                // ad_view is added below.
                setVisibility(VISIBLE);

                // Unbinds the ad from any view registered earlier before a fresh layout replaces
                // the widget references.
                mNativeAd.unregisterView();
                initViews(true);

                ad_fb_mediaview.setVisibility(VISIBLE);
                ad_fb_iconview.setVisibility(VISIBLE);
                ad_social.setText(mNativeAd.getAdSocialContext());

                ad_sponsored.setText(mNativeAd.getSponsoredTranslation());

                ad_title.setText(mNativeAd.getAdvertiserName());
                ad_desc.setText(mNativeAd.getAdBodyText());
                ad_open.setVisibility(mNativeAd.hasCallToAction()?VISIBLE:INVISIBLE);
                ad_open.setText(mNativeAd.getAdCallToAction());


                // The ad-choices view is tied to ad_fb_layout, which only the com.facebook.ads
                // layout assigns; clearing the container first keeps a single options view.
                AdOptionsView adOptionsView = new AdOptionsView(mContext, mNativeAd, ad_fb_layout);
                ad_choices_container.removeAllViews();
                ad_choices_container.addView(adOptionsView, 0);

                List<View> list = new ArrayList<>();
                TSAdStrategy.getInstance().getPlacementBean(AdConfig.s_fb_splash_ad_id);
                list.add(ad_title);
                list.add(ad_desc);
                list.add(ad_open);

                // Cover image size is only logged; it does not affect layout.
                OtherUtil.LogErr("CoverImg width:",mNativeAd.getAdCoverImage().getWidth());
                OtherUtil.LogErr("CoverImg heigth:",mNativeAd.getAdCoverImage().getHeight());
                // Registers the whole inflated layout as clickable, together with the media and
                // icon views that receive the ad's creative.
                mNativeAd.registerViewForInteraction(ad_view,ad_fb_mediaview,ad_fb_iconview);
                addView(ad_view);

                OtherUtil.LogErr("splash ad show");
                DotUtil.sendEvent(splash_ad_show);
                // Notified only after ad_view has been added, unlike the AdMob and com.aiming.mdt
                // paths, which notify before building their views.
                onAdLoadFinishListener.onAdLoad();


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        DotUtil.sendEvent(splash_ad_request);
        OtherUtil.LogErr("start load splash ad:"+m_plcaementId[0]);
        mNativeAd.loadAd(com.facebook.ads.NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Requests a content-format ad only, using the fallback id at index 1; it is reached solely
     * from the com.facebook.ads error callback.
     */
    private void loadAdMob(){
        AdLoader adLoader = new AdLoader.Builder(mContext, m_plcaementId[1])
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        // Kept so destroy() can release it.
                        mNativeContentAd = nativeContentAd;
                        onAdLoadFinishListener.onAdLoad();
                        OtherUtil.LogErr("load splash ad ready:"+m_plcaementId[1]);
                        DotUtil.sendEvent(splash_ad_loaded);
                        setVisibility(VISIBLE);
                        initViews(false);
                        // The logo and image views are shown here because the AdMob path fills
                        // them, while the com.aiming.mdt path hides the image.
                        ad_icon.setVisibility(VISIBLE);
                        ad_image.setVisibility(VISIBLE);

                        NativeContentAdView adView = new NativeContentAdView(mContext);


                        if(ad_title != null) {
                            ad_title.setText(nativeContentAd.getHeadline());
                        }
                        if(ad_desc != null) {
                            ad_desc.setText(nativeContentAd.getBody());
                        }
                        if(ad_open != null) {
                            ad_open.setText(nativeContentAd.getCallToAction());
                        }
                        if(ad_image != null) {
                            // The first image and the logo are applied only when they exist and
                            // already carry a drawable; otherwise the widgets keep their layout
                            // defaults.
                            if(!nativeContentAd.getImages().isEmpty() && nativeContentAd.getImages().get(0).getDrawable() != null)
                                ad_image.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                        }
                        if(ad_icon != null) {
                            if(nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null)
                                ad_icon.setImageDrawable(nativeContentAd.getLogo().getDrawable());
                        }
                        // When getPAction() is true only the call-to-action view is registered as
                        // an asset, so only that button responds as the ad; otherwise headline,
                        // body, logo and image are registered too.
                        if(!mPlacementIdBean.getPAction()){
                            adView.setHeadlineView(ad_title);
                            adView.setBodyView(ad_desc);
                            adView.setLogoView(ad_icon);
                            adView.setImageView(ad_image);
                        }

                        adView.setCallToActionView(ad_open);

                        // A View can have only one parent (Android throws IllegalStateException
                        // otherwise), so ad_frameLayout is detached from its inflated parent
                        // before moving into the NativeContentAdView; removeAllViews also drops
                        // any siblings it had there.
                        if(ad_frameLayout.getParent() != null){
                            ((FrameLayout)ad_frameLayout.getParent()).removeAllViews();
                        }
                        adView.addView(ad_frameLayout);

                        // Binds the ad after every asset view has been set on adView.
                        adView.setNativeAd(nativeContentAd);
                        ad_rootLayout.addView(adView);

                        // Clears anything added to this view before, so ad_view is its only child.
                        removeAllViews();
                        addView(ad_view);

                        OtherUtil.LogErr("splash ad show");
                        DotUtil.sendEvent(splash_ad_show);

                    }
                })
                .withAdListener(new AdListener() {
                    // A failure here is only logged and reported; there is no further fallback.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        OtherUtil.LogErr("load splash ad err code:",errorCode);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("code",errorCode);
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(splash_ad_load_error,jsonObj);
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        OtherUtil.LogErr("start load splash ad:",m_plcaementId[1]);
        DotUtil.sendEvent(splash_ad_request);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void setOnAdLoadFinishListener(OnAdLoadFinishListener onAdLoadFinishListener) {
        this.onAdLoadFinishListener = onAdLoadFinishListener;
    }

    /**
     * The proxy is initialised first when needed, and the request runs from its success callback.
     * An init error does nothing, so in that case no com.aiming.mdt request is made and no event
     * is sent.
     */
    private void loadAdtAd(){
        if(!TSAdProxy.getInstance().isInited()){
            TSAdProxy.getInstance().init(mContext, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realLoadAdtAd();
                }

                @Override
                public void onError(String error) {

                }
            });

        }
        else{
            realLoadAdtAd();

        }
    }

    private void realLoadAdtAd(){
        // Uses the com.aiming.mdt id from the placement bean resolved for the first configured id.
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(mContext,mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A null AdInfo is ignored, so neither the listener nor any view update runs.
                if(adInfo != null){
                    onAdLoadFinishListener.onAdLoad();
                    OtherUtil.LogErr("load adt splash ad ready");
                    DotUtil.sendEvent(splash_ad_loaded_adt);
                    setVisibility(VISIBLE);
                    initViews(false);

                    ad_medaview.setVisibility(VISIBLE);
                    // The media view takes the place of the image view, which is hidden with GONE
                    // so it takes no layout space.
                    ad_image.setVisibility(GONE);
                    NativeAdView nativeAdView = new NativeAdView(mContext);


                    // Picasso fills the icon asynchronously, so it may appear after the ad is
                    // already on screen.
                    Picasso.with(mContext).load(adInfo.getIconUrl())
                            .into(ad_icon);

                    ad_title.setText(adInfo.getTitle());
                    ad_desc.setText(adInfo.getDesc());
                    ad_open.setText(adInfo.getCallToActionText());
                    List<View> list = new ArrayList<>();

                    // Same getPAction() rule as the AdMob path: the list given to
                    // setCallToActionViews decides which views act as clickable ad parts, and the
                    // call-to-action view is always one of them.
                    if(!mPlacementIdBean.getPAction()){
                        list.add(ad_title);
                        list.add(ad_desc);
                        list.add(ad_icon);
                        list.add(ad_image);
                    }

                    list.add(ad_open);

                    // Same detaching step as the AdMob path, for the same single-parent reason.
                    if(ad_frameLayout.getParent() != null){
                        ((FrameLayout)ad_frameLayout.getParent()).removeAllViews();
                    }
                    nativeAdView.addView(ad_frameLayout);
                    nativeAdView.setCallToActionViews(mAdtNativeAd,ad_medaview,list);

                    // ad_view was inflated with a null parent, so it has no layout params yet. It
                    // gets full width and content height.
                    ad_view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.END_OF);
                    ad_rootLayout.addView(nativeAdView,layoutParams);

                    // Unlike the AdMob path, existing children are not cleared first, so ad_view
                    // is added on top of whatever this view already holds.
                    addView(ad_view);
                }

            }

            // The error string is stored under the key "code", the same key the other paths use
            // for numeric codes.
            @Override
            public void onADFail(String error) {
                OtherUtil.LogErr("load adt splash ad failed:",error);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code",error);
                }
                catch (JSONException e){
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(splash_ad_load_error_adt,jsonObj);
            }

            @Override
            public void onADClick(AdInfo adInfo) {
            }
        });

        OtherUtil.LogErr("start load adt splash",mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(splash_ad_request_adt);
        mAdtNativeAd.loadAd(mContext);
    }

    /**
     * Releases whichever native ad objects were created, the AdMob ad included.
     */
    public void destroy(){
        // Each SDK object stays null until its load path creates it, so only paths that actually
        // ran are released; the com.aiming.mdt ad needs the context to be destroyed.
        if(mNativeAd != null)
            mNativeAd.destroy();
        if(mNativeContentAd != null)
            mNativeContentAd.destroy();
        if(mAdtNativeAd != null)
            mAdtNativeAd.destroy(mContext);
    }
}
