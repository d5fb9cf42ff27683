// Stand-in for the Google Play services sign-in client GoogleApiClient: plain local behaviour, no network.
package com.google.android.gms.common.api;

/** Never connected. */
public class GoogleApiClient {

    public void reconnect() {
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }
}
