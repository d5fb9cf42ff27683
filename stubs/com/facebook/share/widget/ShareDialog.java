// Stand-in for the Facebook SDK share dialog ShareDialog: plain local behaviour, no network.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Shares nothing: showing content answers the registered callback with a completed share on the
 * main looper.
 */
public class ShareDialog implements Sharer {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** Registers the callback that receives the outcome of each share. */
    public void registerCallback(FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** Shows the share dialog for the content. */
    public void show(ShareLinkContent content) {
        // Unlike the SDK, no dialog appears: non-null content always reports success, with no user
        // step.
        final FacebookCallback<Sharer.Result> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (content == null) {
                    cb.onError(new FacebookException("No content to share"));
                } else {
                    cb.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}
