// Stand-in for the Facebook SDK callback interface FacebookCallback: plain local behaviour, no network.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
