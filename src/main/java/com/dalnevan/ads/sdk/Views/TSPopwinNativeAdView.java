/*
 * Loads one native ad, from Facebook first or AdMob second, into a bottom popup window, and shows
 * it when asked. showPopWinAd either shows a ready ad or starts a load. A successful load only
 * builds the popup and sets the ready flag, so a later showPopWinAd call is what displays it.
 * Dismissing the popup starts the next load, so ads cycle through load, show, dismiss and reload
 * on one shared instance. Each request, load, error and show is reported through DotUtil.
 */
package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.dalnevan.ads.sdk.Utils.NetUtils;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSPopwinNativeAdView {

    /**
     * Shared instance handed out by getInstance and created on its first call.
     */
    private static TSPopwinNativeAdView s_pop_win_ad_view = null;
    /**
     * Event names sent through DotUtil for each network's request, success and failure, and for
     * each show.
     */
    final private String pop_ad_request_fb = "pop_ad_request_fb";
    final private String pop_ad_loaded_fb = "pop_ad_loaded_fb";
    final private String pop_ad_load_error_fb = "pop_ad_load_error_fb";

    final private String pop_ad_request_admob = "pop_ad_request_admob";
    final private String pop_ad_loaded_admob = "pop_ad_loaded_admob";
    final private String pop_ad_load_error_admob = "pop_ad_load_error_admob";

    final private String pop_ad_show = "pop_ad_show";

    private PopupWindow mPopWindow;

    /**
     * Ready is set by either network's loaded callback and cleared on a load error or when the
     * popup is shown.
     */
    private boolean m_isAdReady = false;
    private boolean m_isShowingAd = false;
    private boolean m_isPreload = false;
    private int m_loadAdCount = 0;
    /**
     * Close-button delay in 100 ms ticks, reset by initViews on each load and counted down by
     * handler.
     */
    private int mCloseIconTime = 0;

    private TSPlacementIdBean mPlacementIdBean;
    /**
     * Slot 0 holds the Facebook placement and slot 1 the AdMob unit, both taken from the
     * comma-separated pop ad id list.
     */
    private String[] m_plcaementId = new String[2];
    /**
     * Counts AdMob requests to rotate between networks; preLoadAd goes back to Facebook once it
     * passes 2.
     */
    private int m_loadAdmobCount = 0;

    private FrameLayout ad_rootLayout;
    private FrameLayout ad_frameLayout;
    private ImageView ad_bg;
    private ImageView ad_choice;
    private ImageView ad_close;
    private ImageView ad_icon;
    private ImageView ad_image;
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    private LinearLayout ll_continue;

    private NativeAd m_NativeAd;


    /**
     * The constructor is public, so other instances can still be made alongside this shared one.
     */
    public static TSPopwinNativeAdView getInstance() {
        if (s_pop_win_ad_view == null) {
            s_pop_win_ad_view = new TSPopwinNativeAdView();
        }
        return s_pop_win_ad_view;
    }

    /**
     * Takes the first entry of the configured id list to look up the placement bean, which then
     * stays fixed for this instance's life.
     */
    public TSPopwinNativeAdView() {
        //加载的第一个ad 刷新id
        String ad_id = AdConfig.s_fb_pop_ad_id.split(",")[0];
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(ad_id);

    }

    public boolean isShowingAd() {
        return m_isShowingAd;
    }

    public boolean isAdReady() {
        return m_isAdReady;
    }

    private void initViews(final View viewRoot, final Context context) {
        // Turns the bean's time into 100 ms ticks, so a value of 3000 gives 30 ticks, or about
        // three seconds before the close button appears.
        mCloseIconTime = mPlacementIdBean.getPTime() / 100;
        // Each load inflates a fresh layout and later builds a new PopupWindow, so views from an
        // earlier ad are replaced rather than reused.
        View popView = LayoutInflater.from(context).inflate(TSResourceUtil.getLayout(context, "cdts_popwindow_view"), null, false);
        ad_rootLayout = (FrameLayout) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_root"));
        ad_frameLayout = (FrameLayout) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_fl"));
        ad_bg = (ImageView) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_bg"));
        ad_choice = (ImageView) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_choice"));
        ad_close = (ImageView) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_close"));
        ad_icon = (ImageView) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_logo"));
        ad_image = (ImageView) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_cover"));
        ad_title = (TextView) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_title"));
        ad_desc = (TextView) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_desc"));
        ad_open = (TextView) popView.findViewById(TSResourceUtil.getId(context, "cdts_pop_view_ad_action"));
        ll_continue = (LinearLayout) popView.findViewById(TSResourceUtil.getId(context, "cdts_v_view_ad_continue"));
        // A big placement enlarges the close button to 35 dp on each side.
        if (mPlacementIdBean.getPBig()) {
            ViewGroup.LayoutParams params = ad_close.getLayoutParams();
            params.height = DeviceUtil.dpTopx(context, 35);
            params.width = DeviceUtil.dpTopx(context, 35);
            ad_close.setLayoutParams(params);
        }

        // Hidden until handler finishes its countdown after the popup is shown.
        ad_close.setVisibility(View.GONE);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    OtherUtil.LogErr("pop dismiss");
                    mPopWindow.dismiss();
                }
            }
        });

        //全屏宽度, 高度自适应
        mPopWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);

        // A non-null background is what lets touches outside the popup dismiss it on older Android
        // versions. A transparent colour keeps it invisible.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // which fires the dismiss listener below.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal clears the showing flag and starts the next load as a preload, so the
                // following show call can find an ad ready.
                m_isShowingAd = false;
                preLoadAd(viewRoot, context, true);
            }
        });

    }

    /**
     * Casts context to Activity, so callers must pass an Activity here or the cast fails.
     */
    private void showPopView(final View viewRoot, final Context context) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPopWindow != null) {
                    m_isShowingAd = true;
                    // The shown ad is used up; the load after dismissal makes the next one ready.
                    m_isAdReady = false;
                    DotUtil.sendEvent(pop_ad_show);
                    // Starts the close-button countdown at the same moment the popup appears.
                    handler.sendEmptyMessage(0);
                    mPopWindow.showAtLocation(viewRoot, Gravity.BOTTOM, 0, 0);
                }
            }
        });

    }

    /**
     * Without a network it returns with nothing shown or loaded.
     */
    public void showPopWinAd(View viewRoot, Context context) {
        if (!NetUtils.isNetworkConnected(context)) {
            OtherUtil.LogErr("show pop ad no network");
            return;
        }
        OtherUtil.LogErr("show pop ad");

        if (m_isAdReady) {
            showPopView(viewRoot, context);
        } else {
            // The load started here does not show the ad when it finishes; the caller must call
            // again once isAdReady is true.
            preLoadAd(viewRoot, context, false);
        }

    }

    public void preLoadAd(final View viewRoot, final Context context, boolean isPreLoadAd) {

        // A null context makes this a no-op.
        if (context != null) {

            // An empty bean placement means the configured list is used as it stands.
            if (mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")) {
                m_plcaementId = AdConfig.s_fb_pop_ad_id.split(",");
            } else {
                // Otherwise the bean's placement replaces slot 0 of the same split list, so slot 1
                // is the pop ad's own second id, and a list with a single entry has no slot 1.
                m_plcaementId = AdConfig.s_fb_pop_ad_id.split(",");
                m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            }

            // Rotation example: starting at 0 Facebook loads, and its error calls AdMob, which
            // raises the count to 1. The next two calls go to AdMob (2, then 3). The call after
            // that resets to 0 and tries Facebook again.
            if (m_loadAdmobCount > 2) {
                m_loadAdmobCount = 0;
            }
            if (m_loadAdmobCount == 0) {
                loadFbAd(viewRoot, context);
            } else if (m_plcaementId.length == 2) {
                loadAdmob(viewRoot, context);
            }
            // Set after the request starts and not read by the load callbacks.
            m_isPreload = isPreLoadAd;
        }

    }

    private void loadFbAd(final View viewRoot, final Context context) {
        // Each load makes a new NativeAd, replacing the reference to the previous one.
        m_NativeAd = new NativeAd(context, m_plcaementId[0]);
        m_NativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the code and message are logged, sent as an event, and the ready flag
                // is cleared before any AdMob fallback.
                OtherUtil.LogErr("load pop ad error code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", adError.getErrorCode());
                    jsonObj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(pop_ad_load_error_fb, jsonObj);
                m_isAdReady = false;
                // AdMob is only tried when a second id exists.
                if (m_plcaementId.length == 2 && m_plcaementId[1] != null) {
                    loadAdmob(viewRoot, context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load pop ad ready:" + m_plcaementId[0]);
                DotUtil.sendEvent(pop_ad_loaded_fb);
                // Marks the ad ready before building its views; nothing is shown until
                // showPopWinAd runs again.
                m_isAdReady = true;
                initFbAdViews(viewRoot, context);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        OtherUtil.LogErr("start load pop ad:", m_plcaementId[0]);
        DotUtil.sendEvent(pop_ad_request_fb);
        // The listener above must be set before this call so that its results are delivered.
        m_NativeAd.loadAd();
    }

    private void loadAdmob(final View viewRoot, final Context context) {
        // Counted when the request is made, not when it succeeds, so failed AdMob loads still move
        // the rotation in preLoadAd.
        m_loadAdmobCount++;
        // Only content-format native ads are requested, using the AdMob id from slot 1.
        AdLoader adLoader = new AdLoader.Builder(context, m_plcaementId[1])
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        OtherUtil.LogErr("load pop ad ready:" + m_plcaementId[1]);
                        DotUtil.sendEvent(pop_ad_loaded_admob);
                        m_isAdReady = true;
                        initAdMobViews(viewRoot, context, nativeContentAd);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        OtherUtil.LogErr("load pop ad err code:", errorCode);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(pop_ad_load_error_admob, jsonObj);
                        // Unlike the Facebook path, an AdMob failure does not fall back to the
                        // other network.
                        m_isAdReady = false;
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

        OtherUtil.LogErr("start load pop ad:", m_plcaementId[1]);

        DotUtil.sendEvent(pop_ad_request_admob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Text comes from the Facebook ad; the icon and cover views are made clickable here but are
     * not filled on this path.
     */
    private void initFbAdViews(View viewRoot, Context context) {
        initViews(viewRoot, context);
        ad_title.setText(m_NativeAd.getAdHeadline());
        ad_desc.setText(m_NativeAd.getAdBodyText());
        ad_open.setText(m_NativeAd.getAdCallToAction());

        // Same getPAction rule as the AdMob path: with it set, only the call to action opens the ad.
        List<View> clickableViews = new ArrayList<>();
        if (!mPlacementIdBean.getPAction()) {
            clickableViews.add(ad_title);
            clickableViews.add(ad_desc);
            clickableViews.add(ad_icon);
            clickableViews.add(ad_image);
        }
        clickableViews.add(ad_open);
        // Registers the ad frame with Facebook, passing null for the two middle arguments, so only
        // the listed views react to clicks.
        m_NativeAd.registerViewForInteraction(ad_frameLayout, null, null, clickableViews);
    }

    private void initAdMobViews(View viewRoot, Context context, NativeContentAd admobAd) {
        initViews(viewRoot, context);
        // Wraps the existing ad frame in a NativeContentAdView so that AdMob can track clicks and
        // impressions on it.
        NativeContentAdView adView = new NativeContentAdView(context);

        if (ad_title != null) {
            ad_title.setText(admobAd.getHeadline());
        }
        if (ad_desc != null) {
            ad_desc.setText(admobAd.getBody());
        }
        if (ad_open != null) {
            ad_open.setText(admobAd.getCallToAction());
        }
        if (ad_image != null) {
            // The cover is set only when at least one image with a loaded drawable is present;
            // otherwise the layout's own image stays.
            if (admobAd.getImages().isEmpty() == false && admobAd.getImages().get(0).getDrawable() != null) {
                ad_image.setImageDrawable(admobAd.getImages().get(0).getDrawable());
            }
        }

        if (ad_icon != null) {
            if (admobAd.getLogo() != null && admobAd.getLogo().getDrawable() != null) {
                ad_icon.setImageDrawable(admobAd.getLogo().getDrawable());
            }
        }
        // With getPAction set, only the call-to-action view is registered, matching the Facebook
        // path.
        if (!mPlacementIdBean.getPAction()) {
            adView.setHeadlineView(ad_title);
            adView.setBodyView(ad_desc);
            adView.setLogoView(ad_icon);
            adView.setImageView(ad_image);
        }
        adView.setCallToActionView(ad_open);
        // The frame must be detached before it is added to adView or addView would fail; this
        // clears every child of its current parent.
        if (ad_frameLayout.getParent() != null) {
            ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        }
        adView.addView(ad_frameLayout);
        // setNativeAd is called after the asset views are assigned, and the wrapper then goes back
        // into the root layout.
        adView.setNativeAd(admobAd);
        ad_rootLayout.addView(adView);
    }

    // Counts down in 100 ms steps, then reveals the close button
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so every tick runs on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // Each message either shows the close button or takes off one tick and posts itself
            // again 100 ms later. With 30 ticks, the 31st message shows the button.
            if (mCloseIconTime <= 0) {
                try {
                    ad_close.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                mCloseIconTime--;
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

}
