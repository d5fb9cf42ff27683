package fensavio.quiz.activities;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;

import fensavio.quiz.Logger2;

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
        Logger2.getTracker().send(new HitBuilders.EventBuilder().setCategory("statistics").setAction("play badge").setLabel("").build());
        this.activity.statistics(this.activity.playBadgeButton);
    }
}
