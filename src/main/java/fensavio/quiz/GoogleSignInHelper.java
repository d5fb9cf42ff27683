/*
 * Tracks sign-in to a GoogleApiClient connection and keeps achievement progress in local
 * preferences. Three in-memory flags (signInRequested, autoStartSignIn, signInInProgress) decide
 * whether onConnectionFailed starts a resolution activity, and that activity's result returns
 * through onActivityResult under REQUEST_CODE_SIGN_IN. The GPS_SIGN_IN_CANCELED_OR_SIGNED_OUT flag
 * in signInPrefs outlives the object: cancelling, failing or signing out sets it, and
 * requestSignIn clears it. Achievement values live in quizStore, where recordAchievementProgress
 * keeps the highest value and unlockAchievement sets a flag once a target is reached.
 */
package fensavio.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GoogleSignInHelper {
    private Activity activity;
    private GoogleApiClient apiClient;
    /**
     * Passed to startResolutionForResult and matched in onActivityResult, so only the sign-in
     * result is handled there.
     */
    private static int REQUEST_CODE_SIGN_IN = 9001;
    /**
     * Set just before a resolution is launched and cleared when launching fails or its result
     * arrives; while set, further connection failures are ignored.
     */
    private boolean signInInProgress = false;
    /**
     * Lets the first failed connection start sign-in without an explicit request; cleared after
     * that first use and on sign-out.
     */
    private boolean autoStartSignIn = true;
    /**
     * Set only by requestSignIn; besides allowing a resolution, it is the only case in which
     * onConnectionFailed shows error dialogs.
     */
    private boolean signInRequested = false;
    private NonResetableStorage signInPrefs;
    private SharedPrefsStore quizStore;

    /**
     * signInPrefs holds the sign-in flag and quizStore holds the achievement values; both are
     * built on the same activity.
     */
    public GoogleSignInHelper(Activity activity) {
        this.activity = activity;
        this.signInPrefs = new NonResetableStorage(activity);
        this.quizStore = new SharedPrefsStore(activity);
    }

    /**
     * Produces "<prefix> (<error text> - <code>)"; for code 10002 the result ends in " - 10002)".
     */
    private static String buildErrorMessage(int errorTextId, Context context, int errorCode) {
        String str = context.getString(R.id.search_bar) + " (";
        str += context.getString(errorTextId);
        str += " - ";
        str += errorCode + ")";
        return str;
    }

    /**
     * Code 1 gets a single fixed message; 10002 and 10006 go through buildErrorMessage with the
     * same text id; any other code gives "<prefix> (<code>)".
     */
    private static String buildResponseMessage(Context context, int respText) {
        String str;
        switch (respText) {
            case 1:
                str = "" + context.getString(R.id.search_badge);
                break;
            case 10002:
                return buildErrorMessage(R.id.search_button, context, respText);
            case 10006:
                return buildErrorMessage(R.id.search_button, context, respText);
            default:
                str = context.getString(R.id.search_bar) + " (";
                str += respText;
                str += ")";
                break;
        }
        return str;
    }

    /**
     * Returns true only when a resolution activity was launched. If launching throws, the client
     * reconnects and false is returned so the caller can clear its in-progress flag. Without a
     * resolution, auto refresh is switched on whether or not a dialog is shown.
     */
    public static boolean resolveConnectionResult(Activity activity, GoogleApiClient gpApiClient, ConnectionResult result, int requestCode, boolean showErrorDialogs) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                gpApiClient.reconnect();
                return false;
            }
        }
        LevelManager.getInstance().setAutoRefresh(true);
        if (!showErrorDialogs) {
            return false;
        }
        // The dialog body is built from the connection error code, using the same mapping as
        // failed activity results.
        int respText = result.getErrorCode();
        String errorMsg = "";
        errorMsg += activity.getString(com.dalnevan.ads.sdk.R.id.parent);
        ScreenHelpers.showHtmlDialog(errorMsg, buildResponseMessage(activity, respText), activity);
        return false;
    }

    private void syncAchievements() {
        for (AchievementType achievementType : AchievementType.values()) {
            if (achievementType.isCounted()) {
                if (PreferenceUtils.getInt(this.quizStore, achievementType, 0) > 0) {
                }
            } else if (PreferenceUtils.getFlag(this.quizStore, achievementType)) {
            }
        }
    }

    public void checkSignedInState() {
        if (!LevelManager.getInstance().isAutoRefresh() && !PreferenceUtils.getBoolean(this.signInPrefs, StatKey.GPS_SIGN_IN_CANCELED_OR_SIGNED_OUT, false)) {
        }
    }

    /**
     * False when no client exists, so callers need no separate null check.
     */
    public boolean isSignedIn() {
        return this.apiClient != null && this.apiClient.isConnected();
    }

    public void reportPoints(int points) {

    }

    /**
     * Any result for the sign-in request clears signInInProgress so a later failure can start a
     * new attempt; RESULT_OK leaves the persistent flag unchanged.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            this.signInInProgress = false;
            // anything other than RESULT_OK counts as a cancelled or failed sign-in
            if (responseCode != Activity.RESULT_OK) {
                // A plain cancel is recorded without a message, while any other failure code is
                // recorded and also shown to the user with that code.
                if (responseCode == Activity.RESULT_CANCELED) {
                    PreferenceUtils.putBoolean(this.signInPrefs, StatKey.GPS_SIGN_IN_CANCELED_OR_SIGNED_OUT, true);
                } else {
                    PreferenceUtils.putBoolean(this.signInPrefs, StatKey.GPS_SIGN_IN_CANCELED_OR_SIGNED_OUT, true);
                    String errorMsg = "";
                    errorMsg += activity.getString(com.dalnevan.ads.sdk.R.id.parent);
                    ScreenHelpers.showHtmlDialog(errorMsg, buildResponseMessage(this.activity, responseCode), this.activity);
                }
            }
        }
    }

    public void onConnected(Bundle bundle) {
        syncAchievements();
    }

    /**
     * The client is touched only when connected. If signing out throws, a dialog is shown and the
     * method returns before the flag and buttons change, so the UI stays in its signed-in state.
     * Otherwise both flags are cleared so onConnectionFailed will not start sign-in again by
     * itself; the persistent flag is set and the buttons are swapped even when nothing was
     * connected.
     */
    public void onSignOutClicked(Button signOutButton, SignInButton signInButton) {
        if (isSignedIn()) {
            try {
                Games.signOut(this.apiClient);
                this.apiClient.disconnect();
                this.signInRequested = false;
                this.autoStartSignIn = false;
            } catch (Exception ex) {
                String errorMsg = "";
                errorMsg += activity.getString(com.dalnevan.ads.sdk.R.id.parent);
                ScreenHelpers.showHtmlDialog(errorMsg, "" + activity.getString(R.id.scrollIndicatorDown), activity);
                return;
            }
        }
        PreferenceUtils.putBoolean(this.signInPrefs, StatKey.GPS_SIGN_IN_CANCELED_OR_SIGNED_OUT, true);
        signOutButton.setVisibility(View.GONE);
        signInButton.setVisibility(View.VISIBLE);
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection starts a resolution only when no sign-in is already running and
        // either auto start or an explicit sign-in request is pending; both flags are consumed so
        // this runs at most once per request.
        if (!this.signInInProgress) {
            // The error dialog is shown only after an explicit sign-in request, never for the
            // automatic first attempt.
            boolean showSignIn = this.signInRequested;
            if (this.signInRequested || this.autoStartSignIn) {
                this.autoStartSignIn = false;
                this.signInRequested = false;
                this.signInInProgress = true;
                // False means no resolution activity is running, so the flag is dropped again; on
                // true it stays set until onActivityResult.
                if (!resolveConnectionResult(this.activity, this.apiClient, connectionResult, REQUEST_CODE_SIGN_IN, showSignIn)) {
                    this.signInInProgress = false;
                }
            }
        }
    }

    /**
     * Only raises the stored value: with 3 stored, progress 2 leaves 3 and progress 5 stores 5. A
     * missing entry reads as 0, so zero or negative progress is never written.
     */
    public void recordAchievementProgress(AchievementType achievementType, int progress) {
        int mainStat = PreferenceUtils.getInt(this.quizStore, achievementType, 0);
        if (mainStat < progress) {
            PreferenceUtils.putInt(this.quizStore, achievementType, progress);
        }
    }

    public void onStop() {
    }

    public void unlockAchievement(AchievementType achievementType, int parameter) {
        // A target of 0 or less unlocks on any call; otherwise the parameter must reach it, e.g.
        // target 10 with parameter 9 does nothing and 10 sets the flag. The flag is never cleared
        // here.
        if (achievementType.getTarget() <= 0 || parameter >= achievementType.getTarget()) {
            PreferenceUtils.putBoolean(this.quizStore, achievementType, true);
        }
    }

    public void reportBestPerfectInRow(int perfectInRow) {
    }

    public void onRetry(int i) {
    }

    public Intent getAchievementsIntent() {
        return Games.Achievements.getAchievementsIntent(this.apiClient);
    }

    public Intent getLeaderboardIntent() {
        return Games.Leaderboards.getAllLeaderboardsIntent(this.apiClient);
    }

    /**
     * Only marks the request; the attempt itself begins at the next onConnectionFailed, which then
     * also shows error dialogs.
     */
    public void requestSignIn() {
        PreferenceUtils.putBoolean(this.signInPrefs, StatKey.GPS_SIGN_IN_CANCELED_OR_SIGNED_OUT, false);
        this.signInRequested = true;
    }

}
