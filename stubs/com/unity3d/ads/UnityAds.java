// Stand-in for the Unity Ads SDK entry point UnityAds: plain local behaviour, no network.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * A placement is ready after initialize (non-empty game id) and load (non-empty placement id).
 * Showing a ready placement uses it up and reports start, then a completed finish. Listener calls
 * run on the main looper.
 */
public final class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static final Set<String> readyPlacements = new HashSet<>();

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INVALID_ARGUMENT,
        SHOW_ERROR
    }

    public enum PlacementState {
        READY,
        NOT_AVAILABLE
    }

    private UnityAds() {
    }

    /**
     * The context is ignored and any non-empty id counts as initialized at once, unlike Unity Ads,
     * which initializes in the background.
     */
    public static void initialize(Context context, String gameId) {
        if (gameId == null || gameId.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty game id");
                    }
                }
            });
            return;
        }
        initialized = true;
    }

    public static void load(String placementId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    if (listener != null) {
                        listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "not initialized");
                    }
                } else if (placementId == null || placementId.isEmpty()) {
                    if (listener != null) {
                        listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty placement id");
                    }
                } else {
                    readyPlacements.add(placementId);
                    if (listener != null) {
                        listener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        final boolean ready = readyPlacements.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!ready) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
                    return;
                }
                // Start and a COMPLETED finish follow at once with nothing played, so SKIPPED
                // never arrives; Unity Ads plays an ad and reports how it ended.
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
