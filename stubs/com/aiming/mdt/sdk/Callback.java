// Stand-in for the AdTiming SDK init callback: plain local behaviour, no network.
package com.aiming.mdt.sdk;

public interface Callback {
    void onSuccess();

    void onError(String error);
}
