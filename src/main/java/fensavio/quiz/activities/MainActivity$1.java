package fensavio.quiz.activities;

import android.content.Context;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.dalnevan.ads.sdk.R;

import fensavio.quiz.Logger2;

/**
 * Callback for the Facebook invite result; each outcome sends one analytics event with category
 * "facebook".
 */
class MainActivity$1 implements FacebookCallback<AppInviteDialog.Result> {
    final MainActivity activity;
    final Context context;

    MainActivity$1(MainActivity mainActivity, Context context) {
        this.activity = mainActivity;
        this.context = context;
    }

    public void onCancel() {
        Logger2.getTracker().send(new HitBuilders.EventBuilder().setCategory("facebook").setAction("inv canceled").setLabel("").build());
    }

    /**
     * Errors also show a dialog to the user, while cancel and success only log the event.
     */
    public void onError(FacebookException error) {
        Logger2.getTracker().send(new HitBuilders.EventBuilder().setCategory("facebook").setAction("inv error").setLabel("").build());
        Logger2.showHtmlDialog("Facebook " + this.activity.getString(R.id.parent), "", this.context);
    }

    @Override
    public void onSuccess(AppInviteDialog.Result result) {
        Logger2.getTracker().send(new HitBuilders.EventBuilder().setCategory("facebook").setAction("inv completed").setLabel("").build());
    }
}
