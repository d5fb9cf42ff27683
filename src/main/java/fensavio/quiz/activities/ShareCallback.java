/*
 * Receives the result of the share dialog that GameWrapperActivity opens and sends one analytics
 * event under the "facebook" category, with an empty label, for each outcome: completed, canceled
 * or error.
 */
package fensavio.quiz.activities;

import android.content.Context;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.android.gms.analytics.HitBuilders;
import com.dalnevan.ads.sdk.R;

import fensavio.quiz.ScreenHelpers;

/**
 * Facebook share callback that reports the outcome of a share to analytics
 * and shows an error dialog when sharing fails.
 */
class ShareCallback implements FacebookCallback<Sharer.Result> {

	/**
	 * Used only to look up the error string; the dialog itself uses the separate context.
	 */
	final GameWrapperActivity activity;
    final Context context;

    ShareCallback(GameWrapperActivity a, Context c){
    	this.activity = a;
    	this.context = c;
    }

    @Override
    public void onCancel() {
        ScreenHelpers.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("facebook")
                .setAction("share canceled")
                .setLabel("")
                .build());
    }

    @Override
    public void onError(FacebookException er) {
        ScreenHelpers.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("facebook")
                .setAction("share error")
                .setLabel("")
                .build());
        // Shows the same "Facebook " error text that shareQuestion shows when building the content
        // fails.
        ScreenHelpers.showHtmlDialog("Facebook " + activity.getString(R.id.parent), "", context);
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        ScreenHelpers.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("facebook")
                .setAction("share completed")
                .setLabel("")
                .build());
    }

}
