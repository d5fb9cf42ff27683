// Stand-in for the Facebook SDK share dialog (obfuscated name a): plain local behaviour, no network.
package com.facebook.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.e;
import com.facebook.share.model.ShareLinkContent;

/**
 * Shares nothing: showing content answers the registered callback with a completed share on the
 * main looper. Inside this class the simple name {@code a} means the inherited result type
 * {@link Sharer.a}.
 */
public class a implements Sharer {
    private e<Sharer.a> callback;

    public a(Activity activity) {
    }

    /** Registers the callback that receives the outcome of each share. */
    public void a(e<Sharer.a> callback) {
        this.callback = callback;
    }

    /** Shows the share dialog for the content. */
    public void a(ShareLinkContent content) {
        final e<Sharer.a> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (content == null) {
                    cb.a(new com.facebook.h("No content to share"));
                } else {
                    cb.a(new Sharer.a());
                }
            }
        });
    }
}
