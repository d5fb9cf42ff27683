// Stand-in for the Google Play services class ConnectionResult: plain local behaviour, no network.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** A failed connection with an error code and no resolution. */
public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Has resolution. */
    public boolean a() {
        return false;
    }

    /** Start resolution for result: there is none to start. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    /** Error code. */
    public int c() {
        return errorCode;
    }
}
