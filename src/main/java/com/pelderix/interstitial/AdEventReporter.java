package com.pelderix.interstitial;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records ad events locally: each report is appended to a JSON array kept under its path in the
 * preferences file "ad_event_report". Nothing is sent.
 */
public class AdEventReporter {

    private static final String PREF_NAME = "ad_event_report";

    /**
     * Synchronized, so concurrent read-append-write cycles on the same path do not lose entries.
     * The body passed in is modified.
     */
    public static synchronized void report(Context context, JSONObject body, String path, String tag,
                                           String sourceId, String placementId) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            body.put("tag", tag);
            body.put("source", sourceId);
            body.put("placement", placementId);
            body.put("time", System.currentTimeMillis());
            // A stored value that is not a JSON array drops this event. The array under a path
            // grows with every report and is never trimmed here.
            JSONArray events = new JSONArray(sp.getString(path, "[]"));
            events.put(body);
            // apply updates the in-memory value at once and writes to disk asynchronously.
            sp.edit().putString(path, events.toString()).apply();
        } catch (JSONException e) {
            AdLog.e("AdEventReporter " + e.getMessage());
            return;
        }
        AdLog.e("AdEventReporter " + path + " " + body);
    }
}
