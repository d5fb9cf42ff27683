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

    public boolean hasResolution() {
        return false;
    }

    /** There is no resolution to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    public int getErrorCode() {
        return errorCode;
    }
}
