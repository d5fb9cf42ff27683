package fensavio.quiz.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Hides the dialog, then signs out through the activity's sign-in helper.
 */
class MainActivity$3 implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    MainActivity$3(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.hide();
        this.activity.socialManager.signOut();
    }
}
