package com.dalnevan.ads.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.Callback;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.dalnevan.ads.sdk.CallBack.TSProxyCallBack;
import com.dalnevan.ads.sdk.Service.TSRunService;
import com.dalnevan.ads.sdk.Strategy.TSExitNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.ShortcutUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.pelderix.interstitial.AdBase;
import com.pelderix.interstitial.AdListener;
import com.pelderix.interstitial.UnityInterstitialAd;
import com.unity3d.ads.UnityAds;

import alroto.com.outlibrary.receive.LockScreenReceiver;

/**
 * Entry point of the ad SDK for the app's activities. Meant to be used from the main thread.
 */
public class TSAdProxy {
    private static TSAdProxy s_ad_proxy = null;

    public static TSAdProxy getInstance() {
        if (s_ad_proxy == null) {
            s_ad_proxy = new TSAdProxy();
        }
        return s_ad_proxy;
    }

    private Context mExitContext = null;
    private LockScreenReceiver mLockScreenReceiver = null;

    /**
     * Called from the launcher activity: loads the ad config, starts the inner ad poller and the
     * video SDK, asks for the home-screen shortcuts and listens for screen unlocks (the out ad).
     */
    public void onCreate(Context context) {
        OtherUtil.getAdConfig(context);
        TSRunService.getInstance().init(context);
        UnityAds.initialize(context, AdConfig.s_unity_game_id);
        ShortcutUtil.create(context, TSResourceUtil.getDrawable(context, "app_icon"), context.getClass());
        // Screen on/off broadcasts reach only receivers registered in code.
        if (mLockScreenReceiver == null) {
            mLockScreenReceiver = new LockScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.getApplicationContext().registerReceiver(mLockScreenReceiver, filter);
        }
    }

    public void showInterstitialAd(Context context) {
        TSPopNativeAdCache.showPopViewAd(context);
    }

    public void showAdForMultiActivity(Context context) {
        TSPopNativeAdCache.showPopViewAdForMultiActivity(context);
    }

    /**
     * Keeps the context the exit ad is shown from and preloads that ad.
     */
    public void setExitContext(Context context) {
        mExitContext = context;
        TSExitNativeAdCache.preLoadExitNativeAd(context);
    }

    /**
     * Shows the preloaded exit ad on its own screen, when one is ready.
     */
    public void gotoExitActivity() {
        if (mExitContext == null || !TSExitNativeAdCache.getAdReady()) {
            return;
        }
        OtherUtil.LogErr("goto exit activity, ad type:", TSExitNativeAdCache.getAdType());
        mExitContext.startActivity(new Intent(mExitContext, TSExitAdActivity.class));
    }

    /**
     * Loads the Unity video placement and shows it once it is ready.
     */
    public void showVideoAd(final Context context) {
        OtherUtil.LogErr("show video ad:", AdConfig.s_video_ad_id);
        UnityInterstitialAd videoAd = new UnityInterstitialAd(AdConfigHelper.getPById(AdConfig.s_video_ad_id),
                AdConfig.s_video_ad_id, new AdListener() {
            // Unity reports ready again for later loads of the placement; only the first shows.
            private boolean mShown = false;

            @Override
            public void onAdLoaded(AdBase ad) {
                if (!mShown) {
                    mShown = true;
                    ad.show(context);
                }
            }

            @Override
            public void onAdFailed(AdBase ad, String code) {
                OtherUtil.LogErr("video ad failed:", code);
            }

            @Override
            public void onAdClicked(AdBase ad) {
            }

            @Override
            public void onAdClosed() {
                OtherUtil.LogErr("video ad closed");
            }
        });
        videoAd.load(context);
        UnityAds.load(AdConfig.s_video_ad_id);
    }

    public boolean isInited() {
        return AdtAds.isInit();
    }

    /**
     * Initialises the adt SDK with the app key from the ad config.
     */
    public void init(Context context, final TSProxyCallBack callBack) {
        AdtAds.init(context, AdConfig.s_adt_app_key, new Callback() {
            @Override
            public void onSuccess() {
                OtherUtil.LogErr("adt init success");
                callBack.onSuccess();
            }

            @Override
            public void onError(String error) {
                OtherUtil.LogErr("adt init error:", error);
                callBack.onError(error);
            }
        });
    }
}
