package fensavio.quiz.activities;

import android.content.Context;

import com.facebook.e;
import com.facebook.share.a;
import com.google.android.gms.analytics.f;
import com.dalnevan.ads.sdk.R;

import fensavio.quiz.ScreenHelpers;

/**
 * Facebook share callback that reports the outcome of a share to analytics
 * and shows an error dialog when sharing fails.
 */
class ShareCallback implements e<a.a> {

	/**
	 * The activity is used only for string lookup. Dialogs use the separate context.
	 */
	final GameWrapperActivity activity;
    final Context context;

    ShareCallback(GameWrapperActivity a, Context c){
    	this.activity = a;
    	this.context = c;
    }

    /**
     * A cancel, an error and a success each log one facebook analytics event. Only an error also
     * shows a dialog.
     */
    @Override
    public void a() {
        ScreenHelpers.getTracker().a(new f.a()
                .a("facebook")
                .b("share canceled")
                .c("")
                .a());
    }

    @Override
    public void a(com.facebook.h er) {
        ScreenHelpers.getTracker().a(new f.a()
                .a("facebook")
                .b("share error")
                .c("")
                .a());
        ScreenHelpers.showHtmlDialog("Facebook " + activity.getString(R.id.parent), "", context);
    }

    @Override
    public void a(a.a result) {
        ScreenHelpers.getTracker().a(new f.a()
                .a("facebook")
                .b("share completed")
                .c("")
                .a());
    }

}
