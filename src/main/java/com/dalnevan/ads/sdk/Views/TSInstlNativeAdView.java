/*
 * Runs a single shared full-screen native ad dialog that loads its ad from Facebook Audience
 * Network, AdMob or the adt native SDK and shows it over the current activity. ShowPopViewAd is
 * the entry point: it hands every Nth turn to TSAdProxy's video or interstitial ad, shows an ad
 * that is already loaded, or starts a load that shows itself when it arrives. preLoadAd picks the
 * network, and that network's load callback fills a new dialog through initView and one of the
 * init*Views methods, sets mStatus to 3 and, unless the load was a preload, calls showAdDialog.
 * mStatus gates the whole cycle: loads are refused while it is 2 or 4, and popViewDismiss, reached
 * on close, back, click or failure, resets it to 0. Once the dialog is shown, a Handler counts
 * down to unlock the close button and back key and to swap the close countdown text for an icon.
 */
package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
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
import com.dalnevan.ads.sdk.Utils.DeviceUtil;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.NetUtils;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSInstlNativeAdView {
    /**
     * Event names sent through DotUtil; each network has its own request, loaded and load-error
     * events, and the show pair covers showAdDialog's normal path and its exception path.
     */
    private final String instl_ad_request_fb = "instl_ad_request_fb";
    private final String instl_ad_loaded_fb = "instl_ad_loaded_fb";
    private final String instl_ad_load_error_fb = "instl_ad_load_error_fb";

    private final String instl_ad_request_admob = "instl_ad_request_admob";
    private final String instl_ad_loaded_admob = "instl_ad_loaded_admob";
    private final String instl_ad_load_error_admob = "instl_ad_load_error_admob";

    private final String instl_ad_request_adt = "instl_ad_request_adt";
    private final String instl_ad_loaded_adt = "instl_ad_loaded_adt";
    private final String instl_ad_load_error_adt = "instl_ad_load_error_adt";

    private final String instl_ad_show = "instl_ad_show";
    private final String instl_ad_show_error = "instl_ad_show_error";

    /**
     * True when the current load was started as a preload, so its load callback only marks the ad
     * ready; false makes the callback call showAdDialog straight away.
     */
    private boolean mIsPreLoadAd = false;
    /**
     * Set on entry to ShowPopViewAd and cleared on each exit that returns normally; while it is
     * set, further calls do nothing.
     */
    private boolean mIsPerpareLoad = false;

    /**
     * Countdowns in 100 ms handler ticks, loaded from the placement bean in initView: until
     * mCloseIconTime reaches 0 the close button ignores taps, and until mBackKeyTime reaches 0 an
     * up event of the back key is swallowed when the placement lets back close the ad.
     */
    private int mCloseIconTime = 0;
    private int mBackKeyTime = 0;
    /**
     * Seconds shown as text on the close button before it turns into the close icon; showAdDialog
     * resets it to 3 on each show.
     */
    private int mCloseTime = 3;


    private TSPlacementIdBean mPlacementIdBean;
    /**
     * Index 0 holds the Facebook placement id and index 1, when present, the AdMob id; AdMob is
     * tried only when the array has length 2.
     */
    private String m_plcaementId[] = new String[2];

    private int mStatus = 0;//0 none,2 loading,3 loaded,4 showed

    /**
     * The one shared instance, created by getInstance.
     */
    static private TSInstlNativeAdView s_tsInterstitialAd;
    /**
     * Context of the last preLoadAd call; isTopActivity requires the showing context to be this
     * same object, and popViewDismiss and the handler use it to destroy the adt ad and to load the
     * close drawable.
     */
    private Context mContext;

    private Dialog mPopDialog;
    private NativeAd mNativeAd = null;
    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd = null;
    private View ad_view;
    private NativeAdLayout ad_fb_layout;
    private FrameLayout ad_rootLayout;
    private FrameLayout ad_frameLayout;
    private ImageView ad_icon;
    private ImageView ad_image;
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    private TextView ad_close;
    private com.facebook.ads.MediaView ad_fb_mediaview;
    private AdIconView ad_fb_iconview;
    private TextView ad_sponsored;
    private TextView ad_social;
    private LinearLayout ad_choices_container;
    private MediaView ad_adt_medaview;

    /**
     * Chooses the network in preLoadAd when adt is off: 0 means Facebook first, 1 means AdMob
     * directly, and 2 wraps back to 0; a Facebook success and showAdDialog's failure paths set it
     * back to 0.
     */
    private int m_loadAdmobCount = 0;
    /**
     * Counts dialogs actually shown plus each turn handed to a video or interstitial ad;
     * ShowPopViewAd tests it modulo the placement's intervals.
     */
    private int mShowNativeAdTimes = 0;

    /**
     * Creates the instance on the first call; every caller then shares its status, views and
     * counters.
     */
    public static TSInstlNativeAdView getInstance() {
        if (s_tsInterstitialAd == null) {
            s_tsInterstitialAd = new TSInstlNativeAdView();
        }
        return s_tsInterstitialAd;
    }

    /**
     * Tears down the current cycle: status 0 lets preLoadAd run again, both native ads are
     * destroyed, and the dialog is dismissed and dropped so showAdDialog refuses to show until
     * initView builds a new one.
     */
    private void popViewDismiss() {
        mStatus = 0;
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        if (mAdtNativeAd != null && mContext != null) {
            mAdtNativeAd.destroy(mContext);
        }
        if (mPopDialog != null) {
            mPopDialog.dismiss();
            mPopDialog = null;
        }
    }

    /**
     * Builds a new dialog and view tree for each loaded ad and reads the countdowns from
     * mPlacementIdBean, so preLoadAd must have set the bean first. isFbAd picks the layout holding
     * the NativeAdLayout that AdOptionsView needs; all other views are looked up by resource name
     * in whichever layout was inflated.
     */
    public void initView(Context context, boolean isFbAd) {
        // Dividing by 100 turns the bean values into counts of the handler's 100 ms ticks; for
        // example a value of 2500 gives 25 ticks, so the close button unlocks about 2.5 s after
        // showAdDialog.
        mCloseIconTime = mPlacementIdBean.getPTime() / 100;
        mBackKeyTime = mPlacementIdBean.getPBack_Time() / 100;
        OtherUtil.LogErr("back key time:" + mBackKeyTime);

        mPopDialog = new Dialog(context, TSResourceUtil.getStyle(context, "cdts_dialog_fullscreen"));

        if (isFbAd) {
            ad_view = LayoutInflater.from(context).inflate(TSResourceUtil.getLayout(context, "cdts_popview_fb"), null);
            ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_popview_ad_fb_root"));
        } else {
            ad_view = LayoutInflater.from(context).inflate(TSResourceUtil.getLayout(context, "cdts_popview"), null);
        }

        mPopDialog.setContentView(ad_view);

        ad_rootLayout = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_popview_ad_root"));
        ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_popview_ad_fl"));
        ad_icon = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_icon"));
        ad_image = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_image"));
        ad_title = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_title"));
        ad_desc = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_desc"));
        ad_open = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_open"));
        ad_close = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_close"));
        ad_adt_medaview = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_mediaview"));
        ad_fb_mediaview = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_mediaview"));
        ad_fb_iconview = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_icon"));
        ad_sponsored = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_sponsored"));
        ad_social = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_social"));
        ad_choices_container = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_choices_container"));
        // Big placements enlarge the close button to 35 dp square; otherwise its size comes from
        // the layout.
        if(mPlacementIdBean.getPBig()){
            ViewGroup.LayoutParams lp = ad_close.getLayoutParams();
            lp.height = DeviceUtil.dpTopx(context,35);
            lp.width = DeviceUtil.dpTopx(context,35);
            ad_close.setLayoutParams(lp);
        }


        // Taps are ignored until handler message 0 has counted mCloseIconTime down to zero.
        ad_close.setClickable(false);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()) {
                    preLoadAd(context, true);
                }
            }
        });

        // For a first back press (repeat count 0), every event is consumed when the placement does
        // not let back close the ad; when it does, the down event is consumed and the up event
        // closes the ad only after mBackKeyTime has run out. Other keys are not consumed.
        mPopDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mPlacementIdBean.getPBack()) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            {
                                // While the countdown runs, the up event is swallowed and the
                                // dialog stays; after it, the dialog is dismissed here and false
                                // passes the event on to default handling.
                                if (mBackKeyTime > 0) {
                                    return true;
                                } else {
                                    {
                                        popViewDismiss();
                                        if (mPlacementIdBean.getUsePreload()) {
                                            preLoadAd(context, true);
                                        }
                                        return false;
                                    }
                                }
                            }
                        }

                        return true;
                    }
                    return true;
                }
                return false;
            }
        });

        // Sizes the dialog window to the full display width and height.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams p = mPopDialog.getWindow().getAttributes();
        p.width = width;
        p.height = height;
        mPopDialog.getWindow().setAttributes(p);
    }

    /**
     * Handles each show request under the instance lock, like preLoadAd, and either substitutes
     * another ad type, shows a ready ad, or starts a load that shows on arrival.
     */
    public synchronized void ShowPopViewAd(Context context) {
        if (!mIsPerpareLoad) {
            mIsPerpareLoad = true;
            // Without a network nothing is tried and the status is reset to 0.
            if (!NetUtils.isNetworkConnected(context) || (context == null)) {
                OtherUtil.LogErr("instl no network or ctx is null");
                mStatus = 0;
                mIsPerpareLoad = false;
                return;
            }

            // A load stamped ten or more seconds ago under "loadInstlAd" by preLoadAd counts as
            // abandoned, so this call may start a new one; a load stamped 12 s ago drops to status
            // 0, while one stamped 4 s ago still blocks.
            if (mStatus == 2) {
                long lastTime = System.currentTimeMillis() - SharedPref.getLong(context, "loadInstlAd", 0);
                if (lastTime >= 10 * 1000) {
                    mStatus = 0;
                }
            }

            // Nothing happens while a fresh load is running or a dialog is on screen.
            if ((mStatus != 2) && (mStatus != 4)) {
                TSAdStrategy.initInstlPId();
                m_plcaementId = TSAdStrategy.getInstlCurPid();
                mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(m_plcaementId[0]);

                OtherUtil.LogErr("show native ad times:" + mShowNativeAdTimes,
                        "video times:" + mPlacementIdBean.getPVideoInvalTime());
                // Every Nth turn goes to TSAdProxy, testing video before interstitial, and a count
                // of 0 always takes the native path. With a video interval of 3 and an
                // interstitial interval of 2, count 2 gives an interstitial, 3 a video, 4 an
                // interstitial and 6 a video, because the video test runs first. The count is
                // raised here because no dialog will raise it.
                if ((mShowNativeAdTimes > 0)
                        && (mPlacementIdBean.getPVideoInvalTime() > 0)
                        && (mShowNativeAdTimes % mPlacementIdBean.getPVideoInvalTime() == 0)) {
                    OtherUtil.LogErr("show inner video");
                    TSAdProxy.getInstance().showVideoAd(context);
                    mShowNativeAdTimes += 1;
                    mIsPerpareLoad = false;
                } else if ((mShowNativeAdTimes > 0)
                        && (mPlacementIdBean.getPInstlInvalTime() > 0)
                        && (mShowNativeAdTimes % mPlacementIdBean.getPInstlInvalTime() == 0)) {
                    OtherUtil.LogErr("show interstitial ad");
                    TSAdProxy.getInstance().showInterstitialAd(context);
                    mShowNativeAdTimes += 1;
                    mIsPerpareLoad = false;
                } else {
                    mIsPerpareLoad = false;
                    // A ready ad (status 3) is shown now; otherwise the load starts with
                    // isPreLoadAd false, so its callback shows it.
                    if (mStatus == 3) {
                        OtherUtil.LogErr("show instl ad");
                        showAdDialog(context);
                    } else {
                        OtherUtil.LogErr("preload instl ad");
                        preLoadAd(context, false);
                    }
                }
            } else {
                mIsPerpareLoad = false;
            }
        }
    }

    /**
     * Starts one load unless a load is running or a dialog is showing. It refreshes the placement
     * ids and bean, records status 2 and the time before any request, then uses adt when
     * AdConfig.s_open_adt is on, otherwise Facebook or AdMob by m_loadAdmobCount.
     */
    public synchronized void preLoadAd(Context context, boolean isPreLoadAd) {
        if ((mStatus == 2) || (mStatus == 4)) {
            return;
        }

        mContext = context;

        TSAdStrategy.initInstlPId();
        mIsPreLoadAd = isPreLoadAd;
        m_plcaementId = TSAdStrategy.getInstlCurPid();
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(m_plcaementId[0]);

        // Example: Facebook fails and AdMob is tried (count 1); if AdMob also fails, the next call
        // goes straight to AdMob (count 2), and the call after that wraps to 0 and tries Facebook
        // again.
        if (m_loadAdmobCount >= 2) {
            m_loadAdmobCount = 0;
        }

        // Status and timestamp are set before the request, so a second call is refused and
        // ShowPopViewAd can later tell how long this load has been running.
        mStatus = 2;
        SharedPref.setLong(context, "loadInstlAd", System.currentTimeMillis());

        if (!AdConfig.s_open_adt) {
            if (m_loadAdmobCount == 0) {
                loadFbAd(context);
            } else if (m_plcaementId.length == 2) {
                loadAdmob(context);
            }
        } else {
            loadAdtAd(context);
        }
    }

    /**
     * Loads a Facebook native ad into mNativeAd; on error it falls back to AdMob when a second id
     * exists, otherwise it resets the status to 0.
     */
    private void loadFbAd(Context context) {
        // Each call puts a new object in mNativeAd, which is what the identity checks in
        // onAdLoaded and initFbAdViews compare against.
        mNativeAd = new NativeAd(context.getApplicationContext(), m_plcaementId[0]);
        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                OtherUtil.LogErr("load instl media ok");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                OtherUtil.LogErr("load instl ad err code:", adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", adError.getErrorCode());
                    obj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_fb, obj);
                if (m_plcaementId.length == 2) {
                    loadAdmob(context);
                } else {
                    mStatus = 0;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An older request that a newer one has replaced builds and shows nothing.
                if (ad != mNativeAd) {
                    return;
                }
                OtherUtil.LogErr("load instl ad ready:" + m_plcaementId[0]);
                DotUtil.sendEvent(instl_ad_loaded_fb);
                // A Facebook success restarts the network order at Facebook.
                m_loadAdmobCount = 0;
                initFbAdViews(context, mNativeAd);
                mStatus = 3;
                if (!mIsPreLoadAd) {
                    showAdDialog(context);
                }
            }

            // A click closes the dialog and, for placements that use preload, starts the next load
            // at once so an ad is ready for the next show.
            @Override
            public void onAdClicked(Ad ad) {
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()) {
                    preLoadAd(context, true);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        OtherUtil.LogErr("start load instl ad:", m_plcaementId[0]);
        DotUtil.sendEvent(instl_ad_request_fb);
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Loads an AdMob native content ad from m_plcaementId[1]. The count rises before the request,
     * so after a Facebook failure it is 1 and stays 1 if AdMob fails too.
     */
    private void loadAdmob(Context ctx) {
        m_loadAdmobCount += 1;
        AdLoader adLoader = new AdLoader.Builder(ctx, m_plcaementId[1])
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        OtherUtil.LogErr("load instl ad ready:" + m_plcaementId[1]);
                        DotUtil.sendEvent(instl_ad_loaded_admob);
                        initAdMobViews(ctx, ad);
                        mStatus = 3;
                        if (!mIsPreLoadAd) {
                            showAdDialog(ctx);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        OtherUtil.LogErr("load instl ad err code:", errorCode);
                        JSONObject obj=new JSONObject();
                        try {
                            obj.put("code",errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(instl_ad_load_error_admob,obj);
                        // An AdMob failure ends this load; no other network is tried.
                        mStatus = 0;
                    }

                    // Empty because the content-ad listener above handles success.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                        popViewDismiss();
                        if (mPlacementIdBean.getUsePreload()) {
                            preLoadAd(ctx, true);
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        OtherUtil.LogErr("start load instl ad:", m_plcaementId[1]);
        DotUtil.sendEvent(instl_ad_request_admob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the Facebook layout; the ad passed in must still be mNativeAd, otherwise the status
     * goes back to 0 and nothing is built.
     */
    private void initFbAdViews(Context context, NativeAd nativeAd) {
        if ((mNativeAd == null) || (mNativeAd != nativeAd)) {
            mStatus = 0;
            return;
        }
        mStatus = 3;

        initView(context, true);

        OtherUtil.LogErr("CoverImg width:", mNativeAd.getAdCoverImage().getWidth());
        OtherUtil.LogErr("CoverImg heigth:", mNativeAd.getAdCoverImage().getHeight());

        ad_title.setText(mNativeAd.getAdvertiserName());
        ad_desc.setText(mNativeAd.getAdBodyText());
        // The call-to-action view is hidden when the ad has none, but it is still registered for
        // clicks below.
        ad_open.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ad_open.setText(mNativeAd.getAdCallToAction());
        ad_sponsored.setText(mNativeAd.getSponsoredTranslation());
        ad_social.setText(mNativeAd.getAdSocialContext());
        ad_fb_mediaview.setVisibility(View.VISIBLE);
        ad_fb_iconview.setVisibility(View.VISIBLE);
        ad_fb_mediaview.setListener(new MediaViewListener() {
            @Override
            public void onPlay(com.facebook.ads.MediaView mediaView) {
                OtherUtil.LogErr("1");
            }

            @Override
            public void onVolumeChange(com.facebook.ads.MediaView mediaView, float volume) {
                OtherUtil.LogErr("2");
            }

            @Override
            public void onPause(com.facebook.ads.MediaView mediaView) {
                OtherUtil.LogErr("3");
            }

            @Override
            public void onComplete(com.facebook.ads.MediaView mediaView) {
                OtherUtil.LogErr("4");
            }

            @Override
            public void onEnterFullscreen(com.facebook.ads.MediaView mediaView) {
                OtherUtil.LogErr("5");
            }

            @Override
            public void onExitFullscreen(com.facebook.ads.MediaView mediaView) {
                OtherUtil.LogErr("6");
            }

            @Override
            public void onFullscreenBackground(com.facebook.ads.MediaView mediaView) {
                OtherUtil.LogErr("7");
            }

            @Override
            public void onFullscreenForeground(com.facebook.ads.MediaView mediaView) {
                OtherUtil.LogErr("8");
            }
        });

        // The options view is tied to the NativeAdLayout from the Facebook layout; the container
        // is cleared first so it holds only this one.
        AdOptionsView adOptionsView = new AdOptionsView(context, mNativeAd, ad_fb_layout);
        ad_choices_container.removeAllViews();
        ad_choices_container.addView(adOptionsView, 0);

        // Click targets come from the placement: when getPAction is false, media (subject to the
        // cover-rate test), icon, title and description each follow their own setting; when it is
        // true, only the media can join, subject to the same test. The call-to-action is always
        // added.
        List<View> openViewList = new ArrayList<>();
        if (!mPlacementIdBean.getPAction()) {
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
                openViewList.add(ad_fb_mediaview);
            }
            if (mPlacementIdBean.getPIconClickable()) {
                openViewList.add(ad_fb_iconview);
            }
            if (mPlacementIdBean.getTitleClickable()) {
                openViewList.add(ad_title);
            }
            if (mPlacementIdBean.getDescClickable()) {
                openViewList.add(ad_desc);
            }
        } else {
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
                openViewList.add(ad_fb_mediaview);
            }
        }

        openViewList.add(ad_open);
        // Registers the whole inflated view with the media view, icon view and chosen click list;
        // clicks then reach onAdClicked above.
        mNativeAd.registerViewForInteraction(ad_view, ad_fb_mediaview, ad_fb_iconview, openViewList);
    }

    /**
     * Fills the generic layout for an AdMob content ad and wraps its content in a
     * NativeContentAdView, whose asset views decide which children take clicks.
     */
    private void initAdMobViews(Context context, NativeContentAd nativeContentAd) {
        initView(context, false);
        ad_image.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        NativeContentAdView adView = new NativeContentAdView(context);
        if (ad_title != null) {
            ad_title.setText(nativeContentAd.getHeadline());
        }
        if (ad_desc != null) {
            ad_desc.setText(nativeContentAd.getBody());
        }
        if (ad_open != null) {
            ad_open.setText(nativeContentAd.getCallToAction());
        }
        // The first image and the logo are used only when present with a drawable; otherwise the
        // layout's defaults stay.
        if (ad_image != null && !nativeContentAd.getImages().isEmpty()
                && nativeContentAd.getImages().get(0).getDrawable() != null) {
            ad_image.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }
        if (ad_icon != null && nativeContentAd.getLogo() != null
                && nativeContentAd.getLogo().getDrawable() != null) {
            ad_icon.setImageDrawable(nativeContentAd.getLogo().getDrawable());
        }

        // Same click rules as the Facebook path, expressed by which asset views the
        // NativeContentAdView is given.
        if (!mPlacementIdBean.getPAction()) {
            if (mPlacementIdBean.getTitleClickable()) {
                adView.setHeadlineView(ad_title);
            }
            if (mPlacementIdBean.getDescClickable()) {
                adView.setBodyView(ad_desc);
            }
            if (mPlacementIdBean.getPIconClickable()) {
                adView.setLogoView(ad_icon);
            }
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
                adView.setImageView(ad_image);
            }
        } else {
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
                adView.setImageView(ad_image);
            }
        }
        adView.setCallToActionView(ad_open);
        // A view can have only one parent, so ad_frameLayout is detached by clearing its current
        // parent before adView takes it; that parent must be a FrameLayout or the cast throws.
        if (ad_frameLayout.getParent() != null) {
            ((FrameLayout) (ad_frameLayout.getParent())).removeAllViews();
        }
        adView.addView(ad_frameLayout);
        adView.setNativeAd(nativeContentAd);
        ad_rootLayout.addView(adView);
    }

    /**
     * Initializes TSAdProxy first when needed, then loads. On init failure only an event is sent,
     * and the status stays 2 until ShowPopViewAd's ten-second check clears it.
     */
    private void loadAdtAd(final Context context) {
        if (TSAdProxy.getInstance().isInited()) {
            realLoadAdtAd(context);
        } else {
            TSAdProxy.getInstance().init(context, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realLoadAdtAd(context);
                }

                @Override
                public void onError(String msg) {
                    OtherUtil.LogErr("load adt instl ad init error:", msg);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("code", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DotUtil.sendEventWithExtra(instl_ad_load_error_adt, obj);
                }
            });
        }
    }

    /**
     * Loads an adt native ad with the bean's adt id; a ready callback with null info is ignored
     * and leaves the status at 2.
     */
    private void realLoadAdtAd(final Context context) {
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                if (adInfo != null) {
                    OtherUtil.LogErr("load adt instl ad ready");
                    DotUtil.sendEvent(instl_ad_loaded_adt);
                    initAdtView(context, adInfo);
                    mStatus = 3;
                    if (!mIsPreLoadAd) {
                        showAdDialog(context);
                    }
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()) {
                    preLoadAd(context, true);
                }
            }

            @Override
            public void onADFail(String error) {
                // A failure resets the status so the next preLoadAd can run; no other network is
                // tried.
                mStatus = 0;
                OtherUtil.LogErr("load adt instl ad failed:", error);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_adt, obj);
            }
        });

        OtherUtil.LogErr("start load adt instl", mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(instl_ad_request_adt);
        mAdtNativeAd.loadAd(context);
    }

    /**
     * Fills the generic layout for an adt ad and wraps its content in a NativeAdView.
     */
    private void initAdtView(Context ctx, AdInfo ad) {
        initView(ctx, false);
        ad_adt_medaview.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        NativeAdView adView = new NativeAdView(ctx);
        // Picasso loads the icon asynchronously, so it may appear after the dialog does.
        Picasso.with(ctx).load(ad.getIconUrl()).into(ad_icon);
        ad_title.setText(ad.getTitle());
        ad_desc.setText(ad.getDesc());
        ad_open.setText(ad.getCallToActionText());

        // Same click rules as the other two paths; the call-to-action is always clickable.
        List<View> clickView = new ArrayList<>();
        if (!mPlacementIdBean.getPAction()) {
            if (mPlacementIdBean.getTitleClickable()) {
                clickView.add(ad_title);
            }
            if (mPlacementIdBean.getDescClickable()) {
                clickView.add(ad_desc);
            }
            if (mPlacementIdBean.getPIconClickable()) {
                clickView.add(ad_icon);
            }
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
                clickView.add(ad_adt_medaview);
            }
        } else {
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
                clickView.add(ad_adt_medaview);
            }
        }

        clickView.add(ad_open);
        // Same detach step as in initAdMobViews, with the same FrameLayout requirement.
        if (ad_frameLayout.getParent() != null) {
            ((FrameLayout) (ad_frameLayout.getParent())).removeAllViews();
        }
        adView.addView(ad_frameLayout);
        adView.setCallToActionViews(mAdtNativeAd, ad_adt_medaview, clickView);
        ad_rootLayout.addView(adView);
    }

    /**
     * True only when context is the same object that started the load and the top activity of the
     * most recent task has the same simple class name, compared case-insensitively. For example a
     * top class "com.example.game.MainActivity" and a local class name "ui.MainActivity" both end
     * in "MainActivity" and match. context must be an Activity or the cast throws, which
     * showAdDialog catches.
     */
    private boolean isTopActivity(Context context) {
        if (mContext != context) {
            return false;
        }

        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName runningActivity = myManager.getRunningTasks(1).get(0).topActivity;
        String className = runningActivity.getClassName();
        // A top class name without any dot gives one segment and counts as not on top.
        String topClass[] = className.split("\\.");
        if (topClass.length < 2) {
            return false;
        }
        String curClass[] = ((Activity) context).getLocalClassName().split("\\.");
        if (curClass.length < 1) {
            return false;
        }
        String topClassName = topClass[topClass.length - 1];
        String curClassName = curClass[curClass.length - 1];
        OtherUtil.LogErr(className, curClassName);
        if (topClassName.equalsIgnoreCase(curClassName)) {
            return true;
        }

        return false;
    }

    /**
     * Shows the loaded dialog when ctx is still in front, and only then counts the show. Otherwise
     * it clears everything. Any exception leads to a fresh load that waits for the next show.
     */
    private void showAdDialog(Context ctx) {
        try {
            if ((!isTopActivity(ctx)) || (((Activity) ctx).isFinishing()) || (mPopDialog == null)) {
                m_loadAdmobCount = 0;
                popViewDismiss();
                return;
            }

            // Status 4 blocks both ShowPopViewAd and preLoadAd until popViewDismiss runs.
            mStatus = 4;
            OtherUtil.LogErr("show instl ad view");
            DotUtil.sendEvent(instl_ad_show);

            // Starts the close-button and back-key countdowns, each ticking every 100 ms from the
            // values initView loaded.
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(1);

            // The visible countdown restarts at 3, and its first step runs after one second.
            mCloseTime = 3;
            if (ad_close != null) {
                ad_close.setClickable(false);
            }
            handler.sendEmptyMessageDelayed(2, 1000);

            mPopDialog.show();
            // The count rises only after show() returns, so a show that throws is not counted.
            mShowNativeAdTimes += 1;
        } catch (Exception e) {
            e.printStackTrace();

            m_loadAdmobCount = 0;
            popViewDismiss();

            JSONObject obj = new JSONObject();
            try {
                obj.put("error", e.getMessage());
                obj.put("error_local", e.getLocalizedMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            OtherUtil.LogErr(obj.toString());
            DotUtil.sendEventWithExtra(instl_ad_show_error, obj);

            // The retry passes true, so the replacement ad waits for the next ShowPopViewAd
            // instead of failing the same way on arrival and loading again.
            preLoadAd(ctx, true);
        }
    }

    /**
     * Runs three self-rescheduling timers on the looper of the thread that creates the instance: 0
     * unlocks the close button, 1 runs down the back-key lock, and 2 drives the 3-2-1 text. The
     * unlock and the text run apart, so with mCloseIconTime 25 the button takes taps after about
     * 2.5 s while it still shows "1", and the icon appears at 3 s.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each tick either unlocks the button or decrements and reschedules in 100 ms, so
                // N ticks take about N times 100 ms.
                if (mCloseIconTime <= 0) {
                    try {
                        ad_close.setClickable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mCloseIconTime--;
                    handler.sendEmptyMessageDelayed(0, 100);
                }
            } else if (msg.what == 1) {
                if (mBackKeyTime <= 0) {
                    mBackKeyTime = 0;
                } else {
                    mBackKeyTime--;
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            } else if (msg.what == 2) {
                // The first tick after one second turns 3 into "2"; the tick that reaches 0 swaps
                // the text for the close drawable and stops the timer.
                mCloseTime--;
                if (mCloseTime <= 0) {
                    if (ad_close != null && mContext != null) {
                        try {
                            ad_close.setText("");
                            ad_close.setBackgroundResource(TSResourceUtil.getDrawable(mContext, "cdts_ad_close"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    handler.removeMessages(2);
                } else {
                    if (ad_close != null) {
                        ad_close.setText("" + mCloseTime);
                    }
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };
}
