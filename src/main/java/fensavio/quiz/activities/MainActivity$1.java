package fensavio.quiz.activities;

import android.content.Context;

import com.facebook.e;
import com.google.android.gms.analytics.f;
import com.dalnevan.ads.sdk.R;

import fensavio.quiz.ScreenHelpers;

/**
 * Callback for the Facebook invite result; each outcome sends one analytics event with category
 * "facebook".
 */
class MainActivity$1 implements e<com.facebook.share.a.a.b> {
    final MainActivity activity;
    final Context context;

    MainActivity$1(MainActivity mainActivity, Context context) {
        this.activity = mainActivity;
        this.context = context;
    }

    public void a() {
        ScreenHelpers.getTracker().a(new f.a().a("facebook").b("inv canceled").c("").a());
    }

    /**
     * Errors also show a dialog to the user, while cancel and success only log the event.
     */
    public void a(com.facebook.h error) {
        ScreenHelpers.getTracker().a(new f.a().a("facebook").b("inv error").c("").a());
        ScreenHelpers.showHtmlDialog("Facebook " + this.activity.getString(R.id.parent), "", this.context);
    }

    @Override
    public void a(com.facebook.share.a.a.b result) {
        ScreenHelpers.getTracker().a(new f.a().a("facebook").b("inv completed").c("").a());
    }
}
