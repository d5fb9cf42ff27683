package fensavio.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

/**
 * Pays out the hints of a bonus popup when it is closed, and now and then asks the player to rate
 * the game in the store: first at 20 solved logos, then every 50 more, until the player goes to
 * the store. The rate-us state is kept where no progress reset clears it.
 */
public class RateUsManager {
    private static final int FIRST_RATE_US_COUNT = 20;
    private static final int RATE_US_INTERVAL = 50;
    private Activity activity;
    private NonResetableStorage rateUsPrefs;

    public RateUsManager(Activity activity) {
        this.activity = activity;
        this.rateUsPrefs = new NonResetableStorage(activity);
    }

    /**
     * Closing the popup adds the amount to the hint points (50 when none are stored) and refreshes
     * the header; with offerRateUs the rate-us prompt may follow.
     */
    public void setHintCancelListener(Dialog dialog, PopupType type, final int amount, final boolean offerRateUs) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                LevelPreferences prefs = new LevelPreferences(activity);
                PreferenceUtils.putInt(prefs, StatKey.HINT_POINTS, PreferenceUtils.getInt(prefs, StatKey.HINT_POINTS, 50) + amount);
                LevelManager.getInstance().refreshHints(activity);
                if (offerRateUs) {
                    maybeShowRateUs(LevelManager.getInstance().countSolvedQuestions());
                }
            }
        });
    }

    public void maybeShowRateUs(int completedCount) {
        if (canShowRateUs(completedCount)) {
            showRateUs(completedCount);
        }
    }

    public boolean canShowRateUs(int completed) {
        return !PreferenceUtils.getBoolean(rateUsPrefs, StatKey.ASKED_TO_RATE_AT_THE_STORE, false)
                && completed >= PreferenceUtils.getInt(rateUsPrefs, StatKey.SHOW_RATE_US_POPUP_NEXT_COUNT, FIRST_RATE_US_COUNT);
    }

    /**
     * Shows the rate-us prompt; yes opens the game's page in the store.
     */
    public void showRateUs(int completed) {
        PreferenceUtils.putInt(rateUsPrefs, StatKey.SHOW_RATE_US_POPUP_NEXT_COUNT, completed + RATE_US_INTERVAL);
        ScreenHelpers.showConfirmDialog(activity.getString(com.kazan.logo.quiz.R.string.rateUs__text), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferenceUtils.putBoolean(rateUsPrefs, StatKey.ASKED_TO_RATE_AT_THE_STORE, true);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
    }

    public static boolean isBeginnerHintsEnabled(LevelPreferences prefs) {
        return PreferenceUtils.getBoolean(prefs, StatKey.BEGINNER_HINTS, true);
    }

    /**
     * The welcome bonus has been claimed.
     */
    public static boolean isBeyondBeginnerHints(LevelPreferences prefs) {
        return !isBeginnerHintsEnabled(prefs);
    }

    /**
     * From Friday to Sunday, once per weekend. The given calendar is left unchanged.
     */
    public static boolean shouldGiveWeekendBonus(LevelPreferences prefs, Calendar today) {
        int day = today.get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        return weekend && PreferenceUtils.getInt(prefs, StatKey.LAST_WEEKEND_BONUS_DATE, -1) != getWeekKey((Calendar) today.clone());
    }

    /**
     * The yyyyMMdd date of the latest Friday, today included; the given calendar is moved there.
     */
    public static int getWeekKey(Calendar calendar) {
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
