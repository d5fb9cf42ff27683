// Stand-in for the Google Play services sign-in client (GoogleApiClient, obfuscated name c): plain local behaviour, no network.
package com.google.android.gms.common.api;

/** Never connected. */
public class c {

    /** Reconnect. */
    public void b() {
    }

    /** Disconnect. */
    public void c() {
    }

    /** Is connected. */
    public boolean d() {
        return false;
    }
}
