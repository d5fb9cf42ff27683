package fensavio.quiz.activities;

import android.view.View;

import com.google.android.gms.analytics.f;

import fensavio.quiz.ScreenHelpers;

/**
 * Tapping the play badge logs an analytics event, then opens the statistics dialog.
 */
class MainActivity$7 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$7(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        ScreenHelpers.getTracker().a(new f.a().a("statistics").b("play badge").c("").a());
        this.activity.statistics(this.activity.playBadgeButton);
    }
}
