package com.dalnevan.ads.sdk.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Views.TSSplashNativeAdView;
import com.pelderix.interstitial.AdPlacement;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import alroto.com.outlibrary.ad.AdModel;
import alroto.com.outlibrary.ad.AdUtil;

public class OtherUtil {
    private static final String TAG = "TSSDK";

    /** The activity last registered by setInnerContext; the inner ad is shown there. */
    private static Context s_inner_context = null;
    /** true while an activity of the app is resumed. */
    private static boolean s_activity_resumed = false;

    public static void LogErr(String msg) {
        Log.e(TAG, msg);
    }

    public static void LogErr(String msg, String value) {
        Log.e(TAG, msg + " " + value);
    }

    public static void LogErr(String msg, int value) {
        Log.e(TAG, msg + " " + value);
    }

    /**
     * Reads the ad config shipped with the app (res/raw/ad_config.json) into AdConfig and the
     * strategy. On any error the values read so far stay.
     */
    public static void getAdConfig(Context context) {
        try {
            int id = context.getResources().getIdentifier("ad_config", "raw", context.getPackageName());
            InputStream in = context.getResources().openRawResource(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));

            AdConfig.s_fb_exit_ad_id = json.optString("fb_exit_ad_id", "");
            AdConfig.s_fb_inner_ad_id = json.optString("fb_inner_ad_id", "");
            AdConfig.s_fb_pause_ad_id = json.optString("fb_pause_ad_id", "");
            AdConfig.s_fb_pop_ad_id = json.optString("fb_pop_ad_id", "");
            AdConfig.s_fb_splash_ad_id = json.optString("fb_splash_ad_id", "");
            AdConfig.s_fb_embedded_ad_id = json.optString("fb_embedded_ad_id", "");
            AdConfig.s_open_adt = json.optBoolean("open_adt", false);
            AdConfig.s_inner_ad_show_type = json.optInt("inner_ad_show_type", 0);
            AdConfig.s_adt_app_key = json.optString("adt_app_key", "");
            AdConfig.s_unity_game_id = json.optString("unity_game_id", "");
            AdConfig.s_video_ad_id = json.optString("video_ad_id", "");
            if (!AdConfig.s_video_ad_id.equalsIgnoreCase("")) {
                AdConfigHelper.addPlacement(new AdPlacement(AdConfig.s_video_ad_id, false));
            }
            AdConfig.s_web_game_url = json.optString("web_game_url", "");
            AdConfig.s_update_version_code = json.optInt("update_version_code", 0);
            TSAdStrategy.setInstlAdId(json.optString("fb_instl_ad_id", ""));
            TSAdStrategy.getInstance().setPlacementBeans(json.optJSONObject("placements"));
            // The out ad (shown after unlock by LockScreenReceiver) has its own id and strategy.
            String outAdId = json.optString("out_ad_id", "");
            JSONObject outAd = json.optJSONObject("out_ad");
            if (!outAdId.equalsIgnoreCase("") && outAd != null) {
                AdModel adModel = new AdModel();
                adModel.screenIntervalTime = outAd.optLong("screenIntervalTime", 0);
                adModel.screenNum = outAd.optInt("screenNum", 0);
                adModel.screenOpen = outAd.optInt("screenOpen", 0);
                adModel.screenOpenTime = outAd.optLong("screenOpenTime", 0);
                AdUtil.setAdModel(context, outAdId, adModel);
            }
            LogErr("ad config loaded");
        } catch (Exception e) {
            e.printStackTrace();
            LogErr("ad config error:", String.valueOf(e.getMessage()));
        }
    }

    /**
     * true when the app is in the foreground, that is an activity is between onResume and onPause.
     */
    public static boolean activityStatus(Context context) {
        return s_activity_resumed;
    }

    public static Context getInnerContext() {
        return s_inner_context;
    }

    public static void setInnerContext(Context context) {
        s_inner_context = context;
    }

    public static void activityPause(Context context) {
        s_activity_resumed = false;
    }

    public static void activityResume(Context context) {
        s_activity_resumed = true;
    }

    /**
     * Start dialog: a splash ad view in a dialog, shown once its ad has loaded.
     */
    public static void showStartDialog(final Context context) {
        if (AdConfig.s_fb_splash_ad_id == null || AdConfig.s_fb_splash_ad_id.equalsIgnoreCase("")) {
            return;
        }
        // The (Context, AttributeSet) constructor starts the load.
        TSSplashNativeAdView splashView = new TSSplashNativeAdView(context, null);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(splashView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        splashView.setOnAdLoadFinishListener(new TSSplashNativeAdView.OnAdLoadFinishListener() {
            @Override
            public void onAdLoad() {
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        });
    }
}
