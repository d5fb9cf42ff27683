// Stand-in for the AdTiming SDK entry point AdtAds: plain local behaviour, no network.
package com.aiming.mdt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdtAds {
    private static boolean initialized;

    private AdtAds() {
    }

    /** Initialisation always succeeds; the callback is answered on the main looper. */
    public static void init(Context context, String appKey, Callback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
