package fensavio.quiz.activities;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.SignInButton;

import fensavio.quiz.GoogleSignInHelper;

/**
 * Click handler holding the sign-in helper and both buttons; it reads them into locals but only
 * writes a log entry.
 */
class MainActivity$2 implements View.OnClickListener {
    final MainActivity activity;
    final Button button;
    final SignInButton signInButton;

    MainActivity$2(MainActivity mainActivity, Button button, SignInButton signInButton) {
        this.activity = mainActivity;
        this.button = button;
        this.signInButton = signInButton;
    }

    @Override
    public void onClick(View view) {
        GoogleSignInHelper googleSignInHelper = this.activity.socialManager;
        Button button = this.button;
        SignInButton signInButton = this.signInButton;
        Log.e("TSSDK------------------", "提示---MainActivity$2--------------");
    }
}
