/*
 * Logs each message at error priority under one fixed tag.
 */
package com.pelderix.interstitial;

import android.util.Log;

/**
 * Ad log
 */
public class AdLog {

    private static final String TAG = "AdLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
