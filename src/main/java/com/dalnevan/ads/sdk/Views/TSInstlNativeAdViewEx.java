/*
 * Shows a full-screen dialog holding one native ad, loaded from the Facebook Audience Network,
 * AdMob or the adt SDK, and sometimes hands the turn to a video or interstitial ad instead.
 * ShowPopViewAd is the entry point: it either shows an ad that is already loaded or calls
 * preLoadAd. preLoadAd chooses a network and starts the request, and the load callbacks call
 * showAdDialog unless the load was a preload. showAdDialog builds the view through initView plus
 * one binder per network, starts the handler countdowns and opens the dialog. popViewDismiss ends
 * a cycle by resetting mStatus to 0 and destroying the held ad objects; mStatus, mContext and the
 * placement fields are shared by all of these steps.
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
 * A lazily created shared instance is returned by getInstance, and all the ad, view and status
 * fields below live on it.
 */
public class TSInstlNativeAdViewEx {
    private Context mContext;
    private TSPlacementIdBean mPlacementIdBean;
    private Dialog mPopDialog;
    private static TSInstlNativeAdViewEx s_tsInterstitialAd = null;
    /**
     * Event names reported through DotUtil, one request, loaded and error trio per network plus
     * show and show-error events.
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
     * When true, a finished load only sets mStatus to 3 and waits for the next ShowPopViewAd; when
     * false, the load callback opens the dialog at once.
     */
    private boolean mIsPreLoadAd = false;
    /**
     * Re-entry guard for ShowPopViewAd: set on entry and cleared on every return path after that
     * check.
     */
    private boolean mIsPerpareLoad = false;
    /**
     * Counted in 100 ms ticks by handler message 0; for example getPTime() of 2500 gives 25 ticks,
     * so the close button becomes clickable after about 2.5 s.
     */
    private int mCloseIconTime = 0;
    /**
     * Counted in 100 ms ticks by handler message 1; the back key cannot close the dialog until
     * this reaches 0.
     */
    private int mBackKeyTime = 0;
    /**
     * Seconds shown as text on the close button before it switches to the close icon; showAdDialog
     * sets it back to 3 before each show.
     */
    private int mCloseTime = 3;
    /**
     * Index 0 is the Facebook placement id and index 1 the AdMob unit id; AdMob is only tried when
     * the array has two entries.
     */
    private String m_plcaementId[]=new String[2];
    /**
     * Only 0, 2, 3 and 4 are assigned here. Status 2 blocks new loads, and status 4 blocks loads
     * and shows until popViewDismiss resets it to 0.
     */
    private int mStatus=0; //0:new,2:loading,3:loaded,4:showing
    //fb ad view
    private NativeAd mNativeAd=null;
    private NativeAdLayout ad_fb_layout;
    private com.facebook.ads.MediaView ad_fb_mediaview;
    private AdIconView ad_fb_iconview;
    //admob ad view
    private NativeContentAd mNativeContentAd=null;
    //adt ad view
    private MediaView ad_adt_medaview;
    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd=null;
    private AdInfo mAdtAdInfo=null;
    //public ad views
    private ImageView ad_icon, ad_image;
    private TextView ad_title, ad_desc, ad_open,ad_close,ad_sponsored,ad_social;
    private View ad_view;
    private FrameLayout ad_rootLayout,ad_frameLayout;
    private LinearLayout ad_choices_container;

    /**
     * AdMob attempts in the current rotation. At 0 preLoadAd starts with Facebook, otherwise it
     * goes straight to AdMob. Example: Facebook fails and AdMob runs (count 1); the next preload
     * goes to AdMob (count 2); the one after that resets to 0 and starts with Facebook.
     */
    private int m_loadAdmobCount=0;
    /**
     * Counts dialogs shown and hand-offs to video or interstitial ads; ShowPopViewAd takes it
     * modulo the placement intervals.
     */
    private int mShowNativeAdTimes =0;

    public TSInstlNativeAdViewEx() {
    }

    /**
     * Creates the shared instance on the first call and returns the same object after that.
     */
    public static TSInstlNativeAdViewEx getInstance() {
        if (s_tsInterstitialAd == null) {
            s_tsInterstitialAd = new TSInstlNativeAdViewEx();
        }
        return s_tsInterstitialAd;
    }

    /**
     * Bound to the Looper of the thread that creates the instance. Message 0 counts down
     * mCloseIconTime, message 1 counts down mBackKeyTime (both re-post every 100 ms), and message
     * 2 is the once-a-second text countdown on the close button.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mCloseIconTime <= 0) {
                    try {
                        // Reached when the close delay has run out; the try guards a close view
                        // that may not be set up yet.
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
                    // Clamps at 0 and stops re-posting; the back key listener reads this value.
                    mBackKeyTime = 0;
                } else {
                    mBackKeyTime--;
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            } else if (msg.what == 2) {
                // With mCloseTime at 3, the ticks show "2" after 1 s and "1" after 2 s, then
                // switch to the close icon at 3 s.
                mCloseTime--;
                if (mCloseTime <= 0) {
                    if (ad_close!=null&&mContext!=null) {
                        try {
                            ad_close.setText("");
                            ad_close.setBackgroundResource(TSResourceUtil.getDrawable(mContext, "cdts_ad_close"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Drops any message 2 still queued, so the countdown cannot run on after the
                    // icon is set.
                    handler.removeMessages(2);
                } else {
                    if (ad_close!=null) {
                        ad_close.setText("" + mCloseTime);
                    }
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };

    /**
     * Ends a show or load cycle: resets to status 0 so new loads can start, and destroys and
     * clears each network's ad. The adt ad is destroyed only when mContext is set, because its
     * destroy needs a context.
     */
    private void popViewDismiss() {
        mStatus=0;
        mAdtAdInfo=null;
        if(mNativeAd!=null) {
            mNativeAd.destroy();
            mNativeAd=null;
        }
        if(mNativeContentAd!=null) {
            mNativeContentAd.destroy();
            mNativeContentAd=null;
        }
        if(mAdtNativeAd!=null&&mContext!=null) {
            mAdtNativeAd.destroy(mContext);
            mAdtNativeAd=null;
        }
        if(mPopDialog!=null) {
            mPopDialog.dismiss();
            mPopDialog=null;
        }
    }

    /**
     * Builds a new dialog and looks up every ad view in it. mPlacementIdBean and mContext must
     * already be set by ShowPopViewAd or preLoadAd: the layout is inflated with mContext, while
     * ids are resolved with context.
     */
    public void initView(final Context context, boolean isFbAd) {
        // Converts the placement's millisecond delays into the 100 ms ticks that handler messages
        // 0 and 1 count down.
        mCloseIconTime= mPlacementIdBean.getPTime()/100;
        mBackKeyTime=mPlacementIdBean.getPBack_Time()/100;
        mPopDialog = new Dialog(context, TSResourceUtil.getStyle(context, "cdts_dialog_fullscreen"));

        // The Facebook layout is separate because it has a NativeAdLayout root, which the
        // AdOptionsView in initFbAdViews needs.
        if (isFbAd) {
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext,"cdts_popview_fb"), null);
            ad_fb_layout =  ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_popview_ad_fb_root"));
        }else{
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext,"cdts_popview"), null);
        }
        mPopDialog.setContentView(ad_view);

        ad_rootLayout = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_popview_ad_root"));
        ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_popview_ad_fl"));
        ad_icon = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_icon"));
        ad_image =  ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_image"));
        ad_title =  ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_title"));
        ad_desc =  ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_desc"));
        ad_open =  ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_open"));
        ad_close =  ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_close"));
        ad_adt_medaview = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_mediaview"));
        ad_fb_mediaview = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_fb_mediaview"));
        ad_fb_iconview = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_fb_icon"));
        ad_sponsored = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_sponsored"));
        ad_social= ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_social"));
        ad_choices_container = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_fb_choices_container"));

        // Big placements get a 35 dp square close button in place of the layout's own size.
        if(mPlacementIdBean.getPBig()) {
            ViewGroup.LayoutParams params=ad_close.getLayoutParams();
            params.height= DeviceUtil.dpTopx(context,35);
            params.width=DeviceUtil.dpTopx(context,35);
            ad_close.setLayoutParams(params);
        }

        // The button starts unclickable; handler message 0 turns it on once mCloseIconTime ticks
        // have passed.
        ad_close.setClickable(false);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popViewDismiss();
                // Loading the next ad in preload mode right after closing lets the next
                // ShowPopViewAd find status 3 and show at once.
                if(mPlacementIdBean.getUsePreload()) {
                    preLoadAd(context,true);
                }
            }
        });
        mPopDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0)) {
                    // With back disabled for this placement, every back press is swallowed and the
                    // dialog stays up.
                    if(!mPlacementIdBean.getPBack()){
                        return true;
                    }
                    // consume the back key until it is released and the back delay has passed
                    if (keyEvent.getAction() != KeyEvent.ACTION_UP || mBackKeyTime>0) {
                        return true;
                    }
                    popViewDismiss();
                    if(mPlacementIdBean.getUsePreload()) {
                        preLoadAd(context,true);
                    }
                }
                // Non-back keys, repeats and the closing back release fall through to the dialog's
                // default handling.
                return false;
            }
        });

        // Sizes the dialog window to the full display width and height, so the ad covers the
        // screen.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = mPopDialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        mPopDialog.getWindow().setAttributes(lp);
    }

    /**
     * The order matters: re-entry guard, network check, stale-load check, showing check, placement
     * refresh, hand-off check, and only then show or load. Each early return clears
     * mIsPerpareLoad.
     */
    public synchronized void ShowPopViewAd(Context context){
        if(!mIsPerpareLoad){
            mIsPerpareLoad=true;
        }else{
            return;
        }
        // With no network it resets to status 0 and gives up, so a later call starts a fresh load.
        if(!NetUtils.isNetworkConnected(context)||context==null){
            OtherUtil.LogErr("instl no network or ctx is null");
            mStatus=0;
            mIsPerpareLoad=false;
            return;
        }
        mContext=context;
        // preLoadAd stores its start time under "loadInstlAd". A load started less than 10 s ago
        // is left to finish; an older one is treated as stalled. Example: a load starting at t=0
        // blocks a call at t=4 s, but a call at t=12 s resets to 0 and loads again.
        if(mStatus==2) {
            if(System.currentTimeMillis()-SharedPref.getLong(context,"loadInstlAd",0)<10*1000) {
                mIsPerpareLoad = false;
                return;
            }else{
                mStatus=0;
            }
        }

        if(mStatus==4) {
            mIsPerpareLoad=false;
            return;
        }
        // The placement ids and bean are fetched again on each call, so intervals and flags below
        // come from the current strategy state.
        TSAdStrategy.initInstlPId();
        m_plcaementId = TSAdStrategy.getInstlCurPid();
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(m_plcaementId[0]);
        OtherUtil.LogErr("Ex show native ad times:"+ mShowNativeAdTimes,"video times:"+mPlacementIdBean.getPVideoInvalTime());

        // Every N-th show goes to a video ad instead. Example: with an interval of 3 and a count
        // of 3, 3 % 3 == 0 hands off, and the count becomes 4 so the next call shows a native ad.
        // The video check runs first, so with intervals 2 and 3 a count of 6 goes to video.
        if(mShowNativeAdTimes >0&& mPlacementIdBean.getPVideoInvalTime()>0&& mShowNativeAdTimes %mPlacementIdBean.getPVideoInvalTime()==0){
            OtherUtil.LogErr("show inner video");
            TSAdProxy.getInstance().showVideoAd(context);
            mShowNativeAdTimes++;
            mIsPerpareLoad=false;
            return;
        }
        // Same rule for the interstitial interval, reached only when the video check did not hand
        // off.
        if(mShowNativeAdTimes >0&& mPlacementIdBean.getPInstlInvalTime()>0&& mShowNativeAdTimes %mPlacementIdBean.getPInstlInvalTime()==0){
            OtherUtil.LogErr("show interstitial ad");
            TSAdProxy.getInstance().showInterstitialAd(context);
            mShowNativeAdTimes++;
            mIsPerpareLoad=false;
            return;
        }

        // Released before showing or loading, because those paths can call back into preLoadAd and
        // showAdDialog.
        mIsPerpareLoad=false;

        if(mStatus==3){
            OtherUtil.LogErr("show instl ad");
            // The first ad object found picks the binder: Facebook, then AdMob, then adt.
            if(mNativeAd!=null){
                showAdDialog(context,0);
            }else if(mNativeContentAd!=null){
                showAdDialog(context,1);
            }else if(mAdtAdInfo!=null){
                showAdDialog(context,2);
            }
        }else{
            OtherUtil.LogErr("preload instl ad");
            // A non-preload load, so the load callback opens the dialog as soon as the ad arrives.
            preLoadAd(context,false);
        }
    }

    /**
     * Starts a load unless one is already running or an ad is on screen. isPreLoadAd decides
     * whether the load callback shows the ad or only marks it as ready.
     */
    public synchronized void preLoadAd(Context context,boolean isPreLoadAd){
        if(mStatus==2)
            return;
        if(mStatus==4)
            return;
        mContext=context;
        TSAdStrategy.initInstlPId();
        mIsPreLoadAd=isPreLoadAd;
        m_plcaementId = TSAdStrategy.getInstlCurPid();
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(m_plcaementId[0]);

        // After two AdMob attempts the rotation starts over, so the next load tries Facebook
        // again.
        if(m_loadAdmobCount >=2) {
            m_loadAdmobCount=0;
        }
        mStatus=2;
        // Start time read by ShowPopViewAd's 10-second stall check.
        SharedPref.setLong(context,"loadInstlAd",System.currentTimeMillis());
        // With s_open_adt set only the adt SDK is used; otherwise the counter picks Facebook or
        // AdMob.
        if(!AdConfig.s_open_adt) {
            if(m_loadAdmobCount ==0)
                loadFbAd(context);
            else{
                // With a non-zero count and a single id, no request starts, and status stays 2
                // until ShowPopViewAd's 10-second check resets it.
                if(m_plcaementId.length==2)
                    loadAdmob(context);
            }
        }else{
            loadAdtAd(context);
        }
    }

    /**
     * Replaces mNativeAd with a new request for placement id 0. Its callbacks either fall back to
     * AdMob or move the cycle to status 3 and an optional show.
     */
    private void loadFbAd(final Context context){
        mNativeAd = new NativeAd(context, m_plcaementId[0]);
        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed ad is destroyed and cleared so ShowPopViewAd's type selection cannot
                // pick it.
                if(mNativeAd!=null) {
                    mNativeAd.destroy();
                    mNativeAd=null;
                }
                OtherUtil.LogErr("load instl ad err code:", adError.getErrorCode()+" msg:"+adError.getErrorMessage());
                JSONObject jsonObj=new JSONObject();
                try {
                    jsonObj.put("code",adError.getErrorCode());
                    jsonObj.put("msg",adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_fb,jsonObj);
                // Falls back to AdMob when a second id exists; otherwise returns to status 0 so a
                // later call can retry.
                if(m_plcaementId.length==2)
                    loadAdmob(context);
                else
                    mStatus=0;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An older request that a newer one has replaced builds and shows nothing.
                if(ad!=mNativeAd)
                    return;
                OtherUtil.LogErr("load instl ad ready:" + m_plcaementId[0]);
                DotUtil.sendEvent(instl_ad_loaded_fb);
                // A Facebook success restarts the rotation, so the next preload tries Facebook
                // first again.
                m_loadAdmobCount =0;
                mStatus=3;
                if(!mIsPreLoadAd)
                    showAdDialog(context,0);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click closes the dialog; unlike the adt click handler, no preload follows.
                popViewDismiss();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        OtherUtil.LogErr("start load instl ad:", m_plcaementId[0]);
        DotUtil.sendEvent(instl_ad_request_fb);
        // MediaCacheFlag.ALL asks the SDK to cache all media assets before reporting the ad as
        // loaded.
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * The counter is raised before the request, so a failed AdMob load still counts toward the
     * two-attempt rotation.
     */
    private void loadAdmob(final Context context){
        m_loadAdmobCount++;
        AdLoader adLoader = new AdLoader.Builder(context, m_plcaementId[1])
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        OtherUtil.LogErr("load instl ad ready:" + m_plcaementId[1]);
                        DotUtil.sendEvent(instl_ad_loaded_admob);
                        // Sets status 3 and keeps the content ad; showAdDialog type 1 then reads
                        // mNativeContentAd.
                        mStatus=3;
                        mNativeContentAd=nativeContentAd;
                        if(!mIsPreLoadAd)
                            showAdDialog(context,1);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // AdMob is the last network in the chain: a failure returns to status 0
                        // with no further fallback.
                        mStatus=0;
                        if(mNativeContentAd!=null) {
                            mNativeContentAd.destroy();
                            mNativeContentAd=null;
                        }
                        OtherUtil.LogErr("load instl ad err code:", errorCode);
                        JSONObject jsonObj=new JSONObject();
                        try {
                            jsonObj.put("code",errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(instl_ad_load_error_admob,jsonObj);
                    }
                    @Override
                    public void onAdLoaded() {

                    }
                    @Override
                    public void onAdClicked() {
                        // A click closes the dialog and destroys the held ads.
                        popViewDismiss();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        OtherUtil.LogErr("start load instl ad:", m_plcaementId[1]);
        DotUtil.sendEvent(instl_ad_request_admob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A null ad returns to status 0 without building a dialog. showAdDialog then sees mPopDialog
     * null and cleans up.
     */
    private void initFbAdViews(Context context,NativeAd ad){
        if(ad==null) {
            mStatus=0;
            return;
        }

        initView(context,true);

        ad_title.setText(mNativeAd.getAdvertiserName());
        ad_desc.setText(mNativeAd.getAdBodyText());
        ad_open.setVisibility(mNativeAd.hasCallToAction()?View.VISIBLE:View.GONE);
        ad_open.setText(mNativeAd.getAdCallToAction());
        ad_sponsored.setText(mNativeAd.getSponsoredTranslation());
        ad_social.setText(mNativeAd.getAdSocialContext());

        ad_fb_mediaview.setVisibility(View.VISIBLE);
        ad_fb_iconview.setVisibility(View.VISIBLE);

        // AdOptionsView is tied to the Facebook layout root, and the container is cleared first so
        // only one options view is shown.
        AdOptionsView adOptionsView = new AdOptionsView(mContext,mNativeAd,ad_fb_layout);
        ad_choices_container.removeAllViews();
        ad_choices_container.addView(adOptionsView, 0);

        List<View> clickableViews = new ArrayList<>();
        // With getPAction true, only the media view (when getCanClickable allows it for the cover
        // rate) and the call-to-action react to taps. Otherwise the title, description and icon
        // are added per their placement flags.
        if(!mPlacementIdBean.getPAction()) {
            if(mPlacementIdBean.getTitleClickable())
                clickableViews.add(ad_title);
            if(mPlacementIdBean.getDescClickable())
                clickableViews.add(ad_desc);
            if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                clickableViews.add(ad_fb_mediaview);
            if(mPlacementIdBean.getPIconClickable())
                clickableViews.add(ad_fb_iconview);
        }else{
            if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                clickableViews.add(ad_fb_mediaview);
        }
        // The call-to-action is added in every case.
        clickableViews.add(ad_open);

        // ad_view is registered as the ad container, and the media view, icon view and listed
        // views are passed to the SDK.
        mNativeAd.registerViewForInteraction(
                ad_view,
                ad_fb_mediaview,
                ad_fb_iconview,
                clickableViews);
    }

    /**
     * AdMob content ads are bound by naming asset views on a NativeContentAdView and then calling
     * setNativeAd. Only views set as assets here take clicks, chosen by the same placement flags
     * as the Facebook binder.
     */
    private void initAdMobViews(Context context,NativeContentAd admob_nativeAd) {
        initView(context,false);

        ad_image.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        NativeContentAdView adView = new NativeContentAdView(context);

        if (ad_title != null)
            ad_title.setText(admob_nativeAd.getHeadline());
        if(ad_desc!=null)
            ad_desc.setText(admob_nativeAd.getBody());
        if(ad_open!=null)
            ad_open.setText(admob_nativeAd.getCallToAction());
        // Only the first image is used, and only when the SDK has already loaded its drawable.
        if(ad_image!=null&&!admob_nativeAd.getImages().isEmpty()&&admob_nativeAd.getImages().get(0).getDrawable()!=null)
            ad_image.setImageDrawable(admob_nativeAd.getImages().get(0).getDrawable());
        if(ad_icon!=null&&admob_nativeAd.getLogo()!=null&&admob_nativeAd.getLogo().getDrawable()!=null)
            ad_icon.setImageDrawable(admob_nativeAd.getLogo().getDrawable());

        if(!mPlacementIdBean.getPAction()) {
            if(mPlacementIdBean.getTitleClickable())
                adView.setHeadlineView(ad_title);
            if(mPlacementIdBean.getDescClickable())
                adView.setBodyView(ad_desc);
            if(mPlacementIdBean.getPIconClickable())
                adView.setLogoView(ad_icon);
            if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                adView.setImageView(ad_image);
        }else{
            if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                adView.setImageView(ad_image);
        }
        // The call-to-action is set as an asset in every case.
        adView.setCallToActionView(ad_open);

        // A view can have only one parent, so the inflated frame is detached by clearing its
        // parent before it is moved under the AdMob view.
        if(ad_frameLayout.getParent()!=null) {
            FrameLayout parent = (FrameLayout)ad_frameLayout.getParent();
            parent.removeAllViews();
        }
        adView.addView(ad_frameLayout);
        adView.setNativeAd(admob_nativeAd);
        // The wrapping ad view goes into the root layout that the dialog already shows.
        ad_rootLayout.addView(adView);
    }

    /**
     * Starts the adt load, first running TSAdProxy.init when it is not yet inited. On init error
     * the status is left at 2, so ShowPopViewAd's 10-second check is what clears it.
     */
    private void loadAdtAd(final Context context){
        if(TSAdProxy.getInstance().isInited()){
            realLoadAdtAd(context);
        }else{
            TSAdProxy.getInstance().init(context, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realLoadAdtAd(context);
                }
                @Override
                public void onError(String error) {
                    OtherUtil.LogErr("load adt instl ad init error:",error);
                    JSONObject jsonObj=new JSONObject();
                    try {
                        jsonObj.put("code",error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DotUtil.sendEventWithExtra(instl_ad_load_error_adt,jsonObj);
                }
            });
        }
    }

    private void realLoadAdtAd(final Context context){
        // Old ad info is cleared so ShowPopViewAd cannot show an ad from an earlier load.
        mAdtAdInfo=null;
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context,mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // Null info is ignored, leaving status 2 for the stall check.
                if(adInfo!=null){
                    mAdtAdInfo=adInfo;
                    mStatus=3;
                    OtherUtil.LogErr("load adt instl ad ready");
                    DotUtil.sendEvent(instl_ad_loaded_adt);
                    if(!mIsPreLoadAd)
                        showAdDialog(context,2);
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                popViewDismiss();
                // Unlike the Facebook and AdMob click handlers, an adt click also starts a preload
                // when the placement uses preload.
                if(mPlacementIdBean.getUsePreload()) {
                    preLoadAd(context,true);
                }
            }

            @Override
            public void onADFail(String error) {
                // An adt failure returns to status 0; there is no fallback to the other networks.
                mStatus=0;
                OtherUtil.LogErr("load adt instl ad failed:",error);
                JSONObject jsonObj=new JSONObject();
                try {
                    jsonObj.put("code",error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_adt,jsonObj);
            }
        });
        OtherUtil.LogErr("start load adt instl",mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(instl_ad_request_adt);
        mAdtNativeAd.loadAd(context);
    }

    /**
     * Same clickable rules as the Facebook binder, but the icon is fetched with Picasso, which
     * fills ad_icon asynchronously from the icon URL.
     */
    private void initAdtView(Context context,AdInfo adInfo) {
        initView(context,false);

        ad_adt_medaview.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        NativeAdView nativeAdView = new NativeAdView(context);

        Picasso.with(context).load(adInfo.getIconUrl()).into(ad_icon);
        ad_title.setText(adInfo.getTitle());
        ad_desc.setText(adInfo.getDesc());
        ad_open.setText(adInfo.getCallToActionText());

        List<View> clickableViews = new ArrayList<>();
        if(!mPlacementIdBean.getPAction()){
            if(mPlacementIdBean.getTitleClickable())
                clickableViews.add(ad_title);
            if(mPlacementIdBean.getDescClickable())
                clickableViews.add(ad_desc);
            if(mPlacementIdBean.getPIconClickable())
                clickableViews.add(ad_icon);
            if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                clickableViews.add(ad_adt_medaview);
        }else{
            if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                clickableViews.add(ad_adt_medaview);
        }
        clickableViews.add(ad_open);

        // The inflated frame is detached from its parent before it moves under the adt view.
        if(ad_frameLayout.getParent()!=null) {
            FrameLayout parent = (FrameLayout)ad_frameLayout.getParent();
            parent.removeAllViews();
        }
        nativeAdView.addView(ad_frameLayout);
        // Registers the media view and clickable list with the adt ad that was loaded.
        nativeAdView.setCallToActionViews(mAdtNativeAd, ad_adt_medaview, clickableViews);
        ad_rootLayout.addView(nativeAdView);
    }

    /**
     * True only when context is the stored mContext and names the running task's top activity. The
     * simple class names are compared, ignoring case: top "a.b.MainActivity" and local name
     * "ui.MainActivity" both end in "MainActivity" and match. context must be an Activity for the
     * cast.
     */
    private boolean isTopActivity(Context context){
        if(mContext!=context){
            return false;
        }
        ActivityManager am=(ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String cpName = cn.getClassName();
        String[] topClass=cpName.split("\\.");
        // A top class name with no dot gives fewer than two parts and is rejected.
        if(topClass.length<2)
            return false;

        String[] curClass=((Activity) context).getLocalClassName().split("\\.");
        if(curClass.length<1)
            return false;

        String topClassName=topClass[topClass.length-1];
        String curClassName=curClass[curClass.length-1];
        OtherUtil.LogErr(cpName,curClassName);
        return topClassName.equalsIgnoreCase(curClassName);
    }

    /**
     * nAdType 0 is Facebook, 1 AdMob and 2 adt. The dialog is only shown over the caller's own
     * activity while it is not finishing; otherwise the cycle is reset and the ad is discarded.
     */
    private void showAdDialog(Context context, int nAdType){
        try {
            if(!isTopActivity(context)||((Activity) context).isFinishing()){
                // Clearing the counter makes the next load start with Facebook.
                m_loadAdmobCount=0;
                popViewDismiss();
                return;
            }

            // Status 4 is set before the views are built, so calls to ShowPopViewAd and preLoadAd
            // made meanwhile return early.
            mStatus=4;
            if (nAdType==0){
                initFbAdViews(context,mNativeAd);
            } else if(nAdType==1){
                initAdMobViews(context,mNativeContentAd);
            }else if(nAdType==2){
                initAdtView(context,mAdtAdInfo);
            }
            // The dialog is null when no binder ran initView, such as with a null Facebook ad,
            // because popViewDismiss clears it.
            if(mPopDialog==null){
                m_loadAdmobCount=0;
                popViewDismiss();
            }else {
                OtherUtil.LogErr("show instl ad view");
                DotUtil.sendEvent(instl_ad_show);
                // Starts the 100 ms close-click and back-key countdowns now; the per-second text
                // countdown starts 1 s later with mCloseTime reset to 3.
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessage(1);
                mCloseTime = 3;
                if(ad_close!=null)
                    ad_close.setClickable(false);
                handler.sendEmptyMessageDelayed(2, 1000);
                mPopDialog.show();
                // Counted only after show(), which feeds the hand-off modulo in ShowPopViewAd.
                mShowNativeAdTimes++;
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure while building or showing resets the cycle and reports the exception
            // message as a show-error event.
            m_loadAdmobCount=0;
            popViewDismiss();
            JSONObject jsonObj=new JSONObject();
            try {
                jsonObj.put("error",e.getMessage());
                jsonObj.put("error_local",e.getLocalizedMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            OtherUtil.LogErr(jsonObj.toString());
            DotUtil.sendEventWithExtra(instl_ad_show_error,jsonObj);
            // After a show error, a new load is started in preload mode, so a successful load
            // waits for the next ShowPopViewAd instead of failing the same way and loading again.
            preLoadAd(context,true);
        }
    }

}
