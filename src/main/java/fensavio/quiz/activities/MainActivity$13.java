package fensavio.quiz.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Hides the dialog before signing out, so it is gone while the sign-out proceeds.
 */
class MainActivity$13 implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    MainActivity$13(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.hide();
        this.activity.socialManager.signOut();
    }
}
