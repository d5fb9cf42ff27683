package com.dalnevan.ads.sdk.CallBack;

/**
 * Result of TSAdProxy.init: the adt SDK is ready, or it could not be initialised.
 */
public interface TSProxyCallBack {
    void onSuccess();

    void onError(String msg);
}
