/*
 * Preloads one native ad for the exit screen and keeps it in static fields for other code to read.
 * preLoadExitNativeAd builds the id list from AdConfig.s_fb_exit_ad_id and the placement bean. It
 * then loads through Facebook or through the adt SDK, depending on AdConfig.s_open_adt. A Facebook
 * error falls back to AdMob with the second id. Whichever load succeeds sets s_is_ad_ready and
 * s_ad_type, and callers use getAdType to pick the matching getter; each request, load and error
 * is reported through DotUtil.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TSExitNativeAdCache {
    /**
     * Filled by loadFbAd and reset to null by its error callback.
     */
    private static NativeAd s_exit_native_ad = null;
    /**
     * Set only when the AdMob fallback loads.
     */
    private static NativeContentAd s_exit_native_ad_admob = null;
    private static com.aiming.mdt.sdk.ad.nativead.NativeAd s_exit_adt_nativeAd = null;
    /**
     * The AdInfo handed to onADReady, kept alongside s_exit_adt_nativeAd.
     */
    private static AdInfo s_exit_adinfo = null;
    /**
     * Slot 0 holds the Facebook id and slot 1, when present, the AdMob id. Each preload replaces
     * the array with a fresh split, so the initial length-2 array holds only nulls until then.
     */
    private static String[] s_placementId = new String[2];
    /**
     * All three networks share this flag, so the last callback to fire decides its value; each new
     * Facebook load clears it.
     */
    private static boolean s_is_ad_ready = false;
    /**
     * 0 means Facebook, 1 AdMob and 2 adt; it is -1 before any load succeeds, and failures leave
     * the previous value.
     */
    private static int s_ad_type = -1;
    private static TSPlacementIdBean s_placementIdBean = null;

    /**
     * Event names sent to DotUtil: one request, one loaded and one error name per network.
     */
    private static final String exit_ad_loaded_admob ="pre_exit_ad_loaded_admob";
    private static final String exit_ad_request_admob ="pre_exit_ad_request_admob";
    private static final String exit_ad_load_error_admob ="pre_exit_ad_load_error_admob";

    private static final String exit_ad_loaded_fb ="pre_exit_ad_loaded_fb";
    private static final String exit_ad_request_fb ="pre_exit_ad_request_fb";
    private static final String exit_ad_load_error_fb ="pre_exit_ad_load_error_fb";

    private static final String exit_ad_loaded_adt ="pre_exit_ad_loaded_adt";
    private static final String exit_ad_request_adt ="pre_exit_ad_request_adt";
    private static final String exit_ad_load_error_adt ="pre_exit_ad_load_error_adt";

    public static boolean getAdReady() {
        return s_is_ad_ready;
    }

    public static int getAdType() {
        return s_ad_type;
    }

    public static NativeAd getNativeAd() {
        return s_exit_native_ad;
    }

    public static NativeContentAd getNativeContentAd() {
        return s_exit_native_ad_admob;
    }

    public static com.aiming.mdt.sdk.ad.nativead.NativeAd getAdtNativeAd() {
        return s_exit_adt_nativeAd;
    }

    public static AdInfo getAdtAdInfo() {
        return s_exit_adinfo;
    }

    public static void preLoadExitNativeAd(final Context context) {

        // A null or empty config means no exit ad: nothing loads and the ready state stays as it
        // was.
        if(AdConfig.s_fb_exit_ad_id == null || AdConfig.s_fb_exit_ad_id.equalsIgnoreCase("")) {
            return;
        }

        // For example, config "a,b" looks up the bean for "a".
        final String exit_id = AdConfig.s_fb_exit_ad_id.split(",")[0];

        s_placementIdBean = TSAdStrategy.getInstance().getPlacementBean(exit_id);

        // With config "a,b" and bean placement "c", s_placementId becomes {"c","b"}; with an empty
        // placement it stays {"a","b"}.
        if(s_placementIdBean.getPlaceMent().equalsIgnoreCase("")) {
            s_placementId = AdConfig.s_fb_exit_ad_id.split(",");
        }
        else {
            // Otherwise the bean's placement replaces slot [0] of the split config, so a config
            // with only one id gives an array of length 1 and no AdMob fallback.
            s_placementId = AdConfig.s_fb_exit_ad_id.split(",");
            s_placementId[0] = s_placementIdBean.getPlaceMent();
        }

        // The adt path takes its id from the bean rather than from s_placementId.
        if(!AdConfig.s_open_adt) {
            loadFbAd(context);
        }
        else {
            loadAdtAd(context);
        }
    }

    private static void loadFbAd(final Context context) {

        // Each call builds a new NativeAd that replaces any earlier one.
        s_exit_native_ad = new NativeAd(context, s_placementId[0]);

        s_exit_native_ad.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                s_is_ad_ready = false;
                s_exit_native_ad = null;
                OtherUtil.LogErr("pre load exit ad error code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", adError.getErrorCode());
                    jsonObj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DotUtil.sendEventWithExtra(exit_ad_load_error_fb, jsonObj);

                // Falls back to AdMob when a second slot exists.
                if(s_placementId.length > 1) {
                    loadAdMobAd(context);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                OtherUtil.LogErr("pre load exit ad ready");
                DotUtil.sendEvent(exit_ad_loaded_fb);
                s_is_ad_ready = true;
                s_ad_type = 0;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        DotUtil.sendEvent(exit_ad_request_fb);
        OtherUtil.LogErr("pre start load exit ad:" + s_placementId[0]);
        // Clearing readiness before the load makes getAdReady report false until a callback fires,
        // even if an earlier ad was ready.
        s_is_ad_ready = false;
        s_exit_native_ad.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private static void loadAdMobAd (final Context context) {

        // This check also covers direct calls; the Facebook error path already requires a length
        // above 1.
        if(s_placementId.length >= 2) {

            AdLoader adLoader = new AdLoader.Builder(context, s_placementId[1])
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                            // The Facebook object was already set to null by its error callback,
                            // so only the AdMob ad is held now.
                            s_exit_native_ad_admob = nativeContentAd;
                            s_ad_type = 1;
                            s_is_ad_ready = true;
                            OtherUtil.LogErr("pre load exit ad ready:" + s_placementId[1]);
                            DotUtil.sendEvent(exit_ad_loaded_admob);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errCode) {
                            OtherUtil.LogErr("pre load exit ad err code:", errCode);
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("code", errCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            DotUtil.sendEventWithExtra(exit_ad_load_error_admob, jsonObj);

                            // There is no further fallback after AdMob fails.
                            s_is_ad_ready = false;
                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .build())
                    .build();

            OtherUtil.LogErr("pre start load exit ad:", s_placementId[1]);
            DotUtil.sendEvent(exit_ad_request_admob);
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private static void loadAdtAd(final Context context) {
        // Needs s_placementIdBean, which preLoadExitNativeAd sets before calling this.
        s_exit_adt_nativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, s_placementIdBean.getAdtId());
        s_exit_adt_nativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A null AdInfo counts as not ready and leaves s_ad_type unchanged.
                if (adInfo == null) {
                    s_is_ad_ready = false;
                } else {
                    s_exit_adinfo = adInfo;
                    s_is_ad_ready = true;
                    s_ad_type = 2;
                    OtherUtil.LogErr("load adt exit ad ready");
                    DotUtil.sendEvent(exit_ad_loaded_adt);
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {

            }

            @Override
            public void onADFail(String error) {
                s_is_ad_ready = false;
                OtherUtil.LogErr("load adt exit ad failed:", error);
                JSONObject jsonObj = new JSONObject();
                try {
                    // The adt error text is reported under the "code" key.
                    jsonObj.put("code", error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DotUtil.sendEventWithExtra(exit_ad_load_error_adt, jsonObj);
            }
        });
        OtherUtil.LogErr("start load adt exit", s_placementIdBean.getAdtId());
        DotUtil.sendEvent(exit_ad_request_adt);
        s_exit_adt_nativeAd.loadAd(context);
    }
}
