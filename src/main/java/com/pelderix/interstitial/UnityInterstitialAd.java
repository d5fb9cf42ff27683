/*
 * Wraps the Unity Ads SDK as an interstitial AdBase. load installs an SDK listener that matches
 * callbacks against this ad's placement id, forwards ready, click, close and error events to the
 * AdListener, and records clicks, readiness and impressions. show plays the placement through an
 * Activity only when the SDK reports it ready. Callbacks reach the listener only after load has
 * run, and destroy removes that SDK listener while it is still this ad's. The static placementTags
 * map is shared by every instance and supplies the tag for impression reports and danmaku.
 */
package com.pelderix.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Unity interstitial ad implement
 */
public class UnityInterstitialAd extends AdBase {

    // Tags reported with impressions, keyed by placement id
    public static Map<String, String> placementTags = new HashMap<>();

    // Ad listener
    AdListener listener;

    // Ad placement config
    AdPlacement adConfig;

    // Ad placement id
    String placementId;

    // The listener this ad set on the Unity Ads SDK
    IUnityAdsExtendedListener unityListener;

    /**
     * Constructor
     *
     * @param adConfig  Ad placement config
     * @param id        Ad placement id
     * @param listener  Ad listener
     */
    public UnityInterstitialAd(AdPlacement adConfig, String id,
                               AdListener listener) {
        // The listener goes to the superclass and is also kept here, because the SDK callbacks and
        // the failure paths call it directly.
        super(listener);
        this.listener = listener;
        this.adConfig = adConfig;
        this.placementId = id;
    }

    /**
     * Get the ad source
     *
     * @return Ad source
     */
    @Override
    public String getSourceId() {
        // The same source id string is passed to click and ready tracking through this method.
        return "3";
    }

    @Override
    public void load(Context context) {
        // With no context nothing is registered with the SDK, so a later ready event is never
        // forwarded for this ad.
        if (context == null) {
            if (listener != null) {
                listener.onAdFailed(this, "2008");
            }
            AdLog.e("Unity interstitial load() empty context");
            return;
        }
        // The SDK keeps one listener set this way, so installing this one replaces any other ad's;
        // the reference is kept so destroy can tell whether it is still installed.
        UnityAds.setListener(unityListener = new IUnityAdsExtendedListener() {

            /**
             * Clicked the ad
             */
            @Override
            public void onUnityAdsClick(String clickedPlacementId) {
                // Clicks on other placements are only logged; an empty placement id never matches.
                if (!TextUtils.isEmpty(placementId) && placementId.equals(clickedPlacementId)) {
                    AdTracker.getInstance().trackClick(context, getSourceId(), placementId,
                            AdUtils.checkType(adConfig, 3));
                    if (listener != null) {
                        listener.onAdClicked(UnityInterstitialAd.this);
                    }
                }
                AdLog.e("Unity interstitial onUnityAdsClick--placementId=" + clickedPlacementId);
            }

            /**
             * Ad is ready
             */
            @Override
            public void onUnityAdsReady(String placementId) {
                AdLog.e("Unity interstitial onUnityAdsReady--placementId=" + placementId);
                // The parameter shadows the field, so the field is reached through the outer
                // instance.
                if (!TextUtils.isEmpty(UnityInterstitialAd.this.placementId)
                        && UnityInterstitialAd.this.placementId.equals(placementId)) {
                    AdTracker.getInstance().trackReady(context, getSourceId(), UnityInterstitialAd.this.placementId);
                    if (UnityInterstitialAd.this.listener != null) {
                        UnityInterstitialAd.this.listener.onAdLoaded(UnityInterstitialAd.this);
                    }
                }
                // A task is registered for every ready placement, not only this ad's.
                AdRegistry.register(placementId, new PlacementTask(placementId, context));
            }

            /**
             * Ad is started
             */
            @Override
            public void onUnityAdsStart(String placementId) {
                // Impressions are reported for any placement the config helper knows, not just
                // this ad's; unknown placements are ignored.
                AdPlacement placement = AdConfigHelper.getPById(placementId);
                if (placement == null) {
                    return;
                }
                // The tag is null when no entry exists for the placement, since HashMap.get
                // returns null.
                AdEventReporter.report(context, new JSONObject(),
                        "/at/impr", placementTags.get(placementId),
                        Integer.toString(3), placement.getId());

                if (placement.isDanmakuEnabled()) {
                    Danmaku.show(context, placement.getId(), "3",
                            placementTags.get(placementId));
                }
            }

            /**
             * Ad is finished
             */
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                // The danmaku is hidden for any configured placement, but only this ad's placement
                // closes this ad. onAdClosed fires before the danmaku hide is posted to the UI
                // thread.
                if (AdConfigHelper.getPById(placementId) != null) {
                    AdLog.e("Unity interstitial onUnityAdsFinish--placementId=" + placementId);
                    if (UnityInterstitialAd.this.listener != null
                            && placementId.equals(UnityInterstitialAd.this.placementId)) {
                        UnityInterstitialAd.this.listener.onAdClosed();
                    }
                    AdtAds.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Danmaku.hide();
                        }
                    });
                }
            }

            /**
             * Ad failed
             */
            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                // Errors carry no placement id, so every SDK error fails this ad with the same
                // code.
                AdLog.e("Unity interstitial failed message :" + message);
                if (UnityInterstitialAd.this.listener != null) {
                    UnityInterstitialAd.this.listener.onAdFailed(UnityInterstitialAd.this, "2001");
                }
            }

            /**
             * Ad placement state changed
             */
            @Override
            public void onUnityAdsPlacementStateChanged(String placementId,
                                                        UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
            }
        });
        // If the SDK already has the placement ready, no ready callback may come, so load succeeds
        // at once; otherwise it waits for onUnityAdsReady.
        if (UnityAds.isReady(placementId)) {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        }
    }

    @Override
    public void show(Context context) {
        if (context == null) {
            if (listener != null) {
                listener.onAdFailed(this, "2008");
            }
            AdLog.e("Unity interstitial show() empty context");
            return;
        }

        // Readiness is asked of the SDK each time, so show does not depend on load having reported
        // success.
        if (this.isReady()) {
            // UnityAds.show needs an Activity; an application context fails with the same code as
            // a not-ready placement.
            if (context instanceof Activity) {
                UnityAds.show(((Activity) context), placementId);
            } else {
                if (listener != null) {
                    listener.onAdFailed(this, "2001");
                }
                AdLog.e("Unity interstitial show() context is not activity");
            }
        } else {
            if (listener != null) {
                listener.onAdFailed(this, "2001");
            }
            AdLog.e("Unity interstitial show() not ready");
        }

    }

    @Override
    public boolean isReady() {
        // Returns the SDK's current state for the placement rather than any flag kept by this ad.
        return UnityAds.isReady(placementId);
    }

    @Override
    public void destroy() {
        // Hides the danmaku and clears the Unity listener while it is still this ad's, so the SDK
        // no longer holds this ad and its context.
        Danmaku.hide();
        // A listener installed later by another ad is left in place.
        if (UnityAds.getListener() == unityListener) {
            UnityAds.setListener(null);
        }
    }
}
