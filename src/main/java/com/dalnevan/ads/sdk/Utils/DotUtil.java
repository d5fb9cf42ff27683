package com.dalnevan.ads.sdk.Utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * Event points of the ad SDK. No analytics service is linked, so each event is written to the log
 * under the SDK tag.
 */
public class DotUtil {
    private static final String TAG = "TSSDK";

    public static void sendEvent(String event) {
        Log.i(TAG, "event:" + event);
    }

    public static void sendEventWithExtra(String event, JSONObject extra) {
        Log.i(TAG, "event:" + event + " extra:" + extra);
    }
}
