/*
 * Loads one native ad from Facebook, AdMob or the adt network and presents it in a full-screen
 * dialog with a timed close button and a back-key lock; its view-filling code is also lent to the
 * exit screen. showInnerAd is the entry point: it either shows a ready ad or calls loadAd, which
 * picks the network by AdConfig.s_open_adt. Every successful network callback funnels into
 * onAdReady, which records the ad type and calls showAdDialog. showAdDialog builds the dialog,
 * fills it by type and starts the handler countdowns. popViewDismiss stops those countdowns,
 * destroys the ad and resets the status to 0, so the next call loads afresh.
 */
package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.app.Dialog;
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

/**
 * Inner (timed in-app) native ad that TSRunService shows through TSInnerNativeAdCache. It loads the
 * s_fb_inner_ad_id placement (FB with AdMob as fallback, or adt alone), shows it in the
 * interstitial dialog layouts and counts the day's shows in SharedPref "INNER_AD_SHOW_TIMES".
 * mStatus moves 0 (none), 2 (loading), 3 (loaded), 4 (showed). This view shows the ad only in
 * the activity that loaded it; TSInnerNativeAdViewEx shows it in whichever activity is in front.
 */
public class TSInnerNativeAdView {
    /**
     * Event names handed to DotUtil: one request, loaded and load-error name per network, plus one
     * each for a show and a failed show.
     */
    private final String inner_ad_request_fb = "inner_ad_request_fb";
    private final String inner_ad_loaded_fb = "inner_ad_loaded_fb";
    private final String inner_ad_load_error_fb = "inner_ad_load_error_fb";
    private final String inner_ad_request_admob = "inner_ad_request_admob";
    private final String inner_ad_loaded_admob = "inner_ad_loaded_admob";
    private final String inner_ad_load_error_admob = "inner_ad_load_error_admob";
    private final String inner_ad_request_adt = "inner_ad_request_adt";
    private final String inner_ad_loaded_adt = "inner_ad_loaded_adt";
    private final String inner_ad_load_error_adt = "inner_ad_load_error_adt";
    private final String inner_ad_show = "inner_ad_show";
    private final String inner_ad_show_error = "inner_ad_show_error";

    /**
     * True only through the package constructor, which TSInnerNativeAdViewEx uses. It lets a ready
     * ad show in any front activity instead of only the one that loaded it.
     */
    private final boolean mForMultiActivity;
    private int mStatus = 0;
    /**
     * Time the current load started, used by showInnerAd's 10-second timeout.
     */
    private long mLoadTime = 0;
    /**
     * The context the current ad was loaded with. showInnerAd compares it in single-activity mode,
     * and destroyAd needs it to destroy an adt ad.
     */
    private Context mContext;
    /**
     * Placement from TSAdStrategy. Its flags set the close and back timing, the close button size
     * and the clickable views. It is null on the exit-screen path.
     */
    private TSPlacementIdBean mPlacementIdBean;
    /** [0] FB placement, [1] AdMob placement when the config gives one. */
    private String[] m_plcaementId = new String[]{""};
    /** 0 FB, 1 AdMob, 2 adt: which of the ad objects below is loaded. */
    private int mAdType = -1;

    /**
     * At most one network's ad is set per load; destroyAd clears all of them.
     */
    private NativeAd mNativeAd = null;
    private NativeContentAd mNativeContentAd = null;
    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd = null;
    private AdInfo mAdtAdInfo = null;

    /**
     * Dialog built anew by initView on each show; popViewDismiss dismisses it and sets it to null.
     */
    private Dialog mPopDialog;
    /**
     * View references filled by findViews from whichever layout was inflated, or from the exit
     * screen's view.
     */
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
     * The first two count 100 ms ticks and are set from the placement's times divided by 100.
     * mCloseTime counts the seconds shown on the close button.
     */
    private int mCloseIconTime = 0;
    private int mBackKeyTime = 0;
    private int mCloseTime = 3;

    /**
     * Single-activity mode: a ready ad shows only in the activity that loaded it.
     */
    public TSInnerNativeAdView() {
        this(false);
    }

    /**
     * Package-private so that only the Ex subclass can turn on multi-activity mode.
     */
    TSInnerNativeAdView(boolean forMultiActivity) {
        mForMultiActivity = forMultiActivity;
    }

    /**
     * Shows the loaded ad, or loads one that shows on arrival. Nothing happens while loading or
     * showing; a load without an answer for 10 s counts as lost.
     */
    public synchronized void showInnerAd(Context context) {
        // Without a network, the call returns and leaves the status as it was.
        if (!NetUtils.isNetworkConnected(context)) {
            OtherUtil.LogErr("inner no network or ctx is null");
            return;
        }
        // A load started at t and still unanswered at t+10000 ms is treated as lost and reset to
        // 0, so this call starts a new load. At t+9999 the call instead returns at the next check.
        if (mStatus == 2 && System.currentTimeMillis() - mLoadTime >= 10 * 1000) {
            mStatus = 0;
        }
        // Status 2 means a load is still pending and 4 means a dialog is already up; either way
        // this call does nothing.
        if (mStatus == 2 || mStatus == 4) {
            return;
        }
        // In single-activity mode, a ready ad loaded for a different activity is not shown. loadAd
        // destroys it and loads again for this context.
        if (mStatus == 3 && (mForMultiActivity || mContext == context)) {
            OtherUtil.LogErr("show inner ad");
            showAdDialog(context);
        } else {
            OtherUtil.LogErr("load inner ad");
            loadAd(context);
        }
    }

    private void loadAd(Context context) {
        // destroyAd runs before mContext is replaced, because destroying an adt ad uses the
        // context it was loaded with.
        destroyAd();
        mContext = context;
        // The first id of the config string is the strategy key; a non-empty bean placement
        // replaces the FB id.
        String[] ids = AdConfig.s_fb_inner_ad_id.split(",");
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(ids[0]);
        if (!mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")) {
            ids[0] = mPlacementIdBean.getPlaceMent();
        }
        // Config "A,B" looks up the bean by "A". If the bean's placement is "C", the ids become
        // ["C","B"]: FB loads "C" and AdMob falls back to "B". The bean and its placement must be
        // non-null here.
        m_plcaementId = ids;

        // Status 2 and the start time are set before any request, so a showInnerAd during the load
        // returns early.
        mStatus = 2;
        mLoadTime = System.currentTimeMillis();
        // adt replaces FB and AdMob entirely; an adt failure does not fall back to them.
        if (!AdConfig.s_open_adt) {
            loadFbAd(context);
        } else {
            loadAdtAd(context);
        }
    }

    /**
     * Shows the ad at once: in multi mode in the current front activity, otherwise in the loading
     * activity. If showAdDialog declines, the status stays 3 and a later showInnerAd shows it.
     */
    private void onAdReady(int adType) {
        mAdType = adType;
        mStatus = 3;
        showAdDialog(mForMultiActivity ? OtherUtil.getInnerContext() : mContext);
    }

    private void loadFbAd(final Context context) {
        mNativeAd = new NativeAd(context, m_plcaementId[0]);
        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The error code and message go into the load-error event before any fallback.
                OtherUtil.LogErr("load inner ad err code:", adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", adError.getErrorCode());
                    obj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(inner_ad_load_error_fb, obj);
                mNativeAd = null;
                // AdMob is tried only when the config string held a second id. Otherwise the
                // status returns to 0 so the next call reloads.
                if (m_plcaementId.length > 1) {
                    loadAdmob(context);
                } else {
                    mStatus = 0;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load inner ad ready:" + m_plcaementId[0]);
                DotUtil.sendEvent(inner_ad_loaded_fb);
                onAdReady(0);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click closes the dialog and destroys the ad, so a clicked ad is not shown
                // again.
                popViewDismiss();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        OtherUtil.LogErr("start load inner ad:", m_plcaementId[0]);
        DotUtil.sendEvent(inner_ad_request_fb);
        // MediaCacheFlag.ALL asks Facebook to cache the ad's media before onAdLoaded fires.
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void loadAdmob(Context context) {
        // Reached only from the FB error path when a second id exists. It requests content ads
        // only, for m_plcaementId[1].
        AdLoader adLoader = new AdLoader.Builder(context, m_plcaementId[1])
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        OtherUtil.LogErr("load inner ad ready:" + m_plcaementId[1]);
                        DotUtil.sendEvent(inner_ad_loaded_admob);
                        mNativeContentAd = nativeContentAd;
                        onAdReady(1);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        OtherUtil.LogErr("load inner ad err code:", errorCode);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(inner_ad_load_error_admob, obj);
                        // An AdMob failure ends the chain, with no further fallback.
                        mStatus = 0;
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                        popViewDismiss();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        OtherUtil.LogErr("start load inner ad:", m_plcaementId[1]);
        DotUtil.sendEvent(inner_ad_request_admob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void loadAdtAd(final Context context) {
        // TSAdProxy must be initialised before an adt load. An init failure is reported through
        // adtLoadError just like a load failure.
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
                    OtherUtil.LogErr("load adt inner ad init error:", msg);
                    adtLoadError(msg);
                }
            });
        }
    }

    private void realLoadAdtAd(Context context) {
        // The adt ad uses the placement bean's adt id, not the ids from the config string.
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A null AdInfo counts as no ad: the status resets with no error event.
                if (adInfo == null) {
                    mStatus = 0;
                    return;
                }
                OtherUtil.LogErr("load adt inner ad ready");
                DotUtil.sendEvent(inner_ad_loaded_adt);
                mAdtAdInfo = adInfo;
                onAdReady(2);
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                popViewDismiss();
            }

            @Override
            public void onADFail(String error) {
                OtherUtil.LogErr("load adt inner ad failed:", error);
                adtLoadError(error);
            }
        });
        OtherUtil.LogErr("start load adt inner", mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(inner_ad_request_adt);
        mAdtNativeAd.loadAd(context);
    }

    /**
     * Used for both init and load failures. It resets the status to 0 so the next showInnerAd
     * retries, then reports the message as "code".
     */
    private void adtLoadError(String code) {
        mStatus = 0;
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DotUtil.sendEventWithExtra(inner_ad_load_error_adt, obj);
    }

    /**
     * Shows the loaded ad when ctx is the activity in front; otherwise the ad stays loaded (3) for
     * a later call.
     */
    private void showAdDialog(Context ctx) {
        // All checks must pass: ctx is an activity, is not finishing, is the inner context
        // OtherUtil reports, and OtherUtil.activityStatus accepts it. In single mode ctx is
        // mContext, so it must still be that front activity.
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()
                || ctx != OtherUtil.getInnerContext() || !OtherUtil.activityStatus(ctx)) {
            OtherUtil.LogErr("inner ad kept, activity not in front");
            return;
        }
        try {
            // A Facebook ad gets the "cdts_popview_fb" layout; AdMob and adt share "cdts_popview".
            initView(ctx, mAdType == 0);
            initAdViews(ctx);
            // Status 4 is set before the dialog opens, so showInnerAd ignores calls while it is
            // up.
            mStatus = 4;
            OtherUtil.LogErr("show inner ad view");
            DotUtil.sendEvent(inner_ad_show);
            // The close lock (0) and back lock (1) start ticking at once.
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(1);
            mCloseTime = 3;
            // With mCloseTime 3, the tick at 1 s shows "2", the one at 2 s shows "1", and the one
            // at 3 s swaps the text for the close drawable.
            handler.sendEmptyMessageDelayed(2, 1000);
            mPopDialog.show();
            // TSRunService stops showing once this count reaches the placement's screenNum.
            SharedPref.setInt(ctx, "INNER_AD_SHOW_TIMES", SharedPref.getInt(ctx, "INNER_AD_SHOW_TIMES", 0) + 1);
        } catch (Exception e) {
            e.printStackTrace();
            popViewDismiss();
            JSONObject obj = new JSONObject();
            try {
                obj.put("error", e.getMessage());
                obj.put("error_local", e.getLocalizedMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            OtherUtil.LogErr(obj.toString());
            DotUtil.sendEventWithExtra(inner_ad_show_error, obj);
        }
    }

    private void initView(Context context, boolean isFbAd) {
        // PTime 2500 gives 25 ticks of 100 ms, so about 2.5 s pass before the close button
        // responds. Integer division drops any remainder under 100.
        mCloseIconTime = mPlacementIdBean.getPTime() / 100;
        mBackKeyTime = mPlacementIdBean.getPBack_Time() / 100;
        mPopDialog = new Dialog(context, TSResourceUtil.getStyle(context, "cdts_dialog_fullscreen"));
        ad_view = LayoutInflater.from(context).inflate(TSResourceUtil.getLayout(context, isFbAd ? "cdts_popview_fb" : "cdts_popview"), null);
        mPopDialog.setContentView(ad_view);
        findViews(context);
        // The "big" flag enlarges the close button to a 35 dp square.
        if (mPlacementIdBean.getPBig()) {
            ViewGroup.LayoutParams lp = ad_close.getLayoutParams();
            lp.height = DeviceUtil.dpTopx(context, 35);
            lp.width = DeviceUtil.dpTopx(context, 35);
            ad_close.setLayoutParams(lp);
        }

        // The close button turns clickable after the placement's PTime (handler message 0).
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popViewDismiss();
            }
        });
        // setOnClickListener makes a view clickable, so the lock must be applied after the
        // listener is set, not before.
        ad_close.setClickable(false);
        mPopDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 ignores auto-repeats from a held back key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // Back closes the ad only when the placement allows it, once PBack_Time is
                    // over (handler message 1).
                    if (!mPlacementIdBean.getPBack() || event.getAction() != KeyEvent.ACTION_UP || mBackKeyTime > 0) {
                        return true;
                    }
                    popViewDismiss();
                }
                // Returning false passes other keys, and an allowed back press, on to the dialog's
                // default handling.
                return false;
            }
        });

        // Sizes the dialog window to the full display width and height in pixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = mPopDialog.getWindow().getAttributes();
        p.width = wm.getDefaultDisplay().getWidth();
        p.height = wm.getDefaultDisplay().getHeight();
        mPopDialog.getWindow().setAttributes(p);
    }

    /**
     * Looks up each view by resource name inside ad_view. fillExitAdView sets its own ad_view
     * before calling this.
     */
    private void findViews(Context context) {
        ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_popview_ad_fb_root"));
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
    }

    /**
     * Fills the exit screen's inflated pop view (TSExitAdActivity) with TSExitNativeAdCache's ad of
     * adType. It has no placement: title, cover and call-to-action open the ad.
     */
    public static void fillExitAdView(Context context, View view, int adType, NativeAd nativeAd, NativeContentAd nativeContentAd,
                                      com.aiming.mdt.sdk.ad.nativead.NativeAd adtNativeAd, AdInfo adtAdInfo) {
        // A temporary instance with no placement, so getClickableViews uses its fixed fallback. No
        // dialog is built and no countdown starts.
        TSInnerNativeAdView exitAd = new TSInnerNativeAdView();
        exitAd.ad_view = view;
        exitAd.mAdType = adType;
        exitAd.mNativeAd = nativeAd;
        exitAd.mNativeContentAd = nativeContentAd;
        exitAd.mAdtNativeAd = adtNativeAd;
        exitAd.mAdtAdInfo = adtAdInfo;
        exitAd.findViews(context);
        exitAd.initAdViews(context);
    }

    private void initAdViews(Context context) {
        // Any type other than 0 or 1 is filled as an adt ad.
        if (mAdType == 0) {
            initFbAdViews(context);
        } else if (mAdType == 1) {
            initAdMobViews(context);
        } else {
            initAdtViews(context);
        }
    }

    private void initFbAdViews(Context context) {
        ad_title.setText(mNativeAd.getAdvertiserName());
        ad_desc.setText(mNativeAd.getAdBodyText());
        ad_open.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ad_open.setText(mNativeAd.getAdCallToAction());
        ad_sponsored.setText(mNativeAd.getSponsoredTranslation());
        ad_social.setText(mNativeAd.getAdSocialContext());
        ad_fb_mediaview.setVisibility(View.VISIBLE);
        ad_fb_iconview.setVisibility(View.VISIBLE);

        // The container is cleared before the options view goes in at index 0, so refilling never
        // stacks two of them.
        AdOptionsView adOptionsView = new AdOptionsView(context, mNativeAd, ad_fb_layout);
        ad_choices_container.removeAllViews();
        ad_choices_container.addView(adOptionsView, 0);

        // Registers the whole ad view with the media and icon views; only the views in the list
        // respond to clicks.
        mNativeAd.registerViewForInteraction(ad_view, ad_fb_mediaview, ad_fb_iconview,
                getClickableViews(ad_fb_mediaview, ad_fb_iconview));
    }

    private void initAdMobViews(Context context) {
        ad_image.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        // AdMob needs its own wrapper view. Asset views are assigned only when they are in the
        // clickable list, while the call-to-action is always assigned.
        NativeContentAdView adView = new NativeContentAdView(context);
        ad_title.setText(mNativeContentAd.getHeadline());
        ad_desc.setText(mNativeContentAd.getBody());
        ad_open.setText(mNativeContentAd.getCallToAction());
        // The first image and the logo are set only when a drawable is present; otherwise the
        // layout's defaults stay.
        if (!mNativeContentAd.getImages().isEmpty() && mNativeContentAd.getImages().get(0).getDrawable() != null) {
            ad_image.setImageDrawable(mNativeContentAd.getImages().get(0).getDrawable());
        }
        if (mNativeContentAd.getLogo() != null && mNativeContentAd.getLogo().getDrawable() != null) {
            ad_icon.setImageDrawable(mNativeContentAd.getLogo().getDrawable());
        }

        List<View> clickableViews = getClickableViews(ad_image, ad_icon);
        if (clickableViews.contains(ad_title)) {
            adView.setHeadlineView(ad_title);
        }
        if (clickableViews.contains(ad_desc)) {
            adView.setBodyView(ad_desc);
        }
        if (clickableViews.contains(ad_icon)) {
            adView.setLogoView(ad_icon);
        }
        if (clickableViews.contains(ad_image)) {
            adView.setImageView(ad_image);
        }
        adView.setCallToActionView(ad_open);
        // ad_frameLayout moves from the inflated layout into the AdMob wrapper.
        ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        adView.addView(ad_frameLayout);
        adView.setNativeAd(mNativeContentAd);
        ad_rootLayout.addView(adView);
    }

    private void initAdtViews(Context context) {
        ad_adt_medaview.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        NativeAdView adView = new NativeAdView(context);
        // Picasso fetches the icon from its URL and sets it when the download arrives.
        Picasso.with(context).load(mAdtAdInfo.getIconUrl()).into(ad_icon);
        ad_title.setText(mAdtAdInfo.getTitle());
        ad_desc.setText(mAdtAdInfo.getDesc());
        ad_open.setText(mAdtAdInfo.getCallToActionText());

        ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        adView.addView(ad_frameLayout);
        // The adt ad registers the media view and the clickable views; clicks on these reach
        // onADClick.
        adView.setCallToActionViews(mAdtNativeAd, ad_adt_medaview, getClickableViews(ad_adt_medaview, ad_icon));
        ad_rootLayout.addView(adView);
    }

    /**
     * The views that open the ad, by the placement's flags: the call-to-action always, the cover
     * by the cover-rate roll, and title, description and icon unless only the action may click.
     * Without a placement (the exit screen) the title, the cover and the call-to-action.
     */
    private List<View> getClickableViews(View cover, View icon) {
        List<View> views = new ArrayList<>();
        if (mPlacementIdBean == null) {
            views.add(ad_title);
            views.add(cover);
            views.add(ad_open);
            return views;
        }
        if (!mPlacementIdBean.getPAction()) {
            if (mPlacementIdBean.getTitleClickable()) {
                views.add(ad_title);
            }
            if (mPlacementIdBean.getDescClickable()) {
                views.add(ad_desc);
            }
            if (mPlacementIdBean.getPIconClickable()) {
                views.add(icon);
            }
        }
        if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
            views.add(cover);
        }
        views.add(ad_open);
        return views;
    }

    /**
     * An adt ad needs a context to be destroyed, so that step is skipped when mContext is null,
     * but its reference is still cleared.
     */
    private void destroyAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (mNativeContentAd != null) {
            mNativeContentAd.destroy();
            mNativeContentAd = null;
        }
        if (mAdtNativeAd != null && mContext != null) {
            mAdtNativeAd.destroy(mContext);
        }
        mAdtNativeAd = null;
        mAdtAdInfo = null;
    }

    /**
     * Runs on close, back, ad click and show failure. Removing all three messages stops countdowns
     * from touching a dismissed dialog's views.
     */
    private void popViewDismiss() {
        mStatus = 0;
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        destroyAd();
        if (mPopDialog != null) {
            mPopDialog.dismiss();
            mPopDialog = null;
        }
    }

    /**
     * Message 0 counts down the close button's lock, 1 the back key's lock (100 ms ticks), 2 the
     * close button's visible countdown (1 s ticks) before it shows the close drawable.
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the constructing thread, so instances
        // must be created on a thread that has one.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // With mCloseIconTime 25, the message reschedules itself 25 times at 100 ms; the
                // next run, about 2.5 s in, makes the close button clickable.
                if (mCloseIconTime <= 0) {
                    ad_close.setClickable(true);
                } else {
                    mCloseIconTime--;
                    handler.sendEmptyMessageDelayed(0, 100);
                }
            } else if (msg.what == 1) {
                // Stops rescheduling at 0, which is the value onKey checks before it allows back
                // to close the dialog.
                if (mBackKeyTime > 0) {
                    mBackKeyTime--;
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            } else if (msg.what == 2) {
                mCloseTime--;
                if (mCloseTime <= 0) {
                    // From here on, the button shows only the "cdts_ad_close" drawable, looked up
                    // by name.
                    ad_close.setText("");
                    ad_close.setBackgroundResource(TSResourceUtil.getDrawable(ad_close.getContext(), "cdts_ad_close"));
                } else {
                    ad_close.setText("" + mCloseTime);
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };
}
