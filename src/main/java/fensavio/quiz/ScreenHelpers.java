package fensavio.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.kazan.logo.quiz.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import fensavio.quiz.TextSizes.TextSize;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

/**
 * Static helpers shared by the screens: startup and game state, intent extras, level names and
 * icons, analytics, language checks, view helpers and the dialogs.
 */
public class ScreenHelpers {
    /**
     * Package of the app's resources, used for lookups by name. Set by onAppLaunch.
     */
    public static String appPackageName;
    private static Tracker tracker;
    private static final int DAILY_BONUS_AMOUNT = 10;

    /**
     * Runs first in every activity's onCreate.
     */
    public static void onAppLaunch(Activity activity) {
        appPackageName = activity.getPackageName();
        getTracker();
    }

    /**
     * Measures the screen and loads the board the first time; later calls return the loaded
     * manager as it is.
     */
    public static LevelManager loadGameState(Activity activity) {
        LevelManager levelManager = LevelManager.getInstance();
        if (levelManager.initScreenSize(activity)) {
            levelManager.load(activity);
            levelManager.refreshQuestions(activity);
            levelManager.updateLockStates();
        }
        return levelManager;
    }

    public static Level getLevelFromIntent(Activity activity) {
        return LevelManager.getInstance().findLevel(activity.getIntent().getIntExtra("level", 0));
    }

    public static int getCompanyFromIntent(Activity activity) {
        return activity.getIntent().getIntExtra("company", 0);
    }

    /**
     * Display name of a special (negative) level.
     */
    public static String getLevelName(Context context, int levelNumber) {
        return context.getString(R.string.logger2_special_level, -levelNumber);
    }

    /**
     * Icon of an open special level.
     */
    public static int attrForLevelNumber(int levelNumber) {
        return R.drawable.logger2_special_level;
    }

    /**
     * Icon of a locked special level.
     */
    public static int attrForLevel(Level level) {
        return R.drawable.level_button_locked_circle;
    }

    /**
     * MD5 of the question's name in hex, as the name of its image file.
     */
    public static String levelImageFileName(Question question) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(question.getId().getBytes("UTF-8"));
        StringBuilder name = new StringBuilder();
        for (byte b : digest) {
            name.append(String.format("%02x", b & 0xff));
        }
        return name.append(".png").toString();
    }

    /**
     * Shows the daily bonus popup once per calendar day. The day is recorded as a yyyyMMdd key when
     * the popup is shown; the hint points are credited when it is closed.
     */
    public static void checkDailyBonus(Activity activity, LevelManager levelManager, RateUsManager rateUs) {
        NonResetableStorage storage = new NonResetableStorage(activity);
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        if (today <= PreferenceUtils.getInt(storage, StatKey.LAST_DAILY_BONUS_DATE, -1)) {
            return;
        }
        PreferenceUtils.putInt(storage, StatKey.LAST_DAILY_BONUS_DATE, today);
        Dialog dialog = buildSimpleDialog(activity.getString(R.string.logger2_daily_bonus_title),
                activity.getString(R.string.logger2_daily_bonus_body), DAILY_BONUS_AMOUNT, activity);
        rateUs.setHintCancelListener(dialog, PopupType.DAILY_BONUS, DAILY_BONUS_AMOUNT, true);
        dialog.show();
    }

    /**
     * Never null; the tracker is created on first use.
     */
    public static Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }

    private static boolean isLanguage(Context context, String... codes) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        for (String code : codes) {
            if (language.equals(code)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEnglish(Context context) {
        return isLanguage(context, "en");
    }

    public static boolean isSpanish(Context context) {
        return isLanguage(context, "es");
    }

    public static boolean isPortuguese(Context context) {
        return isLanguage(context, "pt");
    }

    /**
     * Android reports Indonesian as "in"; "id" is accepted too.
     */
    public static boolean isIndonesian(Context context) {
        return isLanguage(context, "in", "id");
    }

    public static boolean isTurkish(Context context) {
        return isLanguage(context, "tr");
    }

    public static boolean isSlovak(Context context) {
        return isLanguage(context, "sk");
    }

    public static boolean isRussian(Context context) {
        return isLanguage(context, "ru");
    }

    public static boolean isUkrainian(Context context) {
        return isLanguage(context, "uk");
    }

    public static boolean isDutch(Context context) {
        return isLanguage(context, "nl");
    }

    public static boolean isJapanese(Context context) {
        return isLanguage(context, "ja");
    }

    public static boolean isKorean(Context context) {
        return isLanguage(context, "ko");
    }

    public static boolean isBelarusian(Context context) {
        return isLanguage(context, "be");
    }

    public static boolean isBulgarian(Context context) {
        return isLanguage(context, "bg");
    }

    public static boolean isCzech(Context context) {
        return isLanguage(context, "cs");
    }

    public static boolean isGerman(Context context) {
        return isLanguage(context, "de");
    }

    public static boolean isPolish(Context context) {
        return isLanguage(context, "pl");
    }

    /**
     * Sets the value text; the label keeps its text from the layout. Both get the scaled size.
     */
    public static void setTwoTexts(int labelId, int valueId, String value, View layout, TextSize size) {
        TextView label = (TextView) layout.findViewById(labelId);
        TextView valueView = (TextView) layout.findViewById(valueId);
        valueView.setText(value);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(size));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(size));
    }

    public static void setVisibilityOf(View parent, int viewId, int visibility) {
        parent.findViewById(viewId).setVisibility(visibility);
    }

    public static void hideViews(int[] ids, View layout) {
        for (int id : ids) {
            layout.findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog frame. Its button, back and a touch outside all cancel the dialog, so
     * cancel listeners see every way of closing it.
     */
    private static Dialog buildFrame(Context context, String title, CharSequence body, String amount,
                                     String buttonText, final View.OnClickListener onButton) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View frame = LayoutInflater.from(context).inflate(R.layout.logger2_dialog, null);
        if (title != null) {
            showText(frame, R.id.logger2_title, title, TextSize.alert_title);
        }
        if (body != null) {
            showText(frame, R.id.logger2_body, body, TextSize.alert_content);
        }
        if (amount != null) {
            showText(frame, R.id.logger2_amount, amount, TextSize.daily_bonus_value);
        }
        if (buttonText != null) {
            Button button = (Button) showText(frame, R.id.logger2_button, buttonText, TextSize.alert_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButton != null) {
                        onButton.onClick(v);
                    }
                    dialog.cancel();
                }
            });
        }
        dialog.setContentView(frame);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static TextView showText(View frame, int id, CharSequence text, TextSize size) {
        TextView view = (TextView) frame.findViewById(id);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(size));
        view.setVisibility(View.VISIBLE);
        return view;
    }

    private static void addContent(Dialog dialog, Context context, int layoutResId, ViewGroup container) {
        LayoutInflater.from(context).inflate(layoutResId, container, true);
        ((FrameLayout) dialog.findViewById(R.id.logger2_content)).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflates the layout into the container, which becomes the dialog's content, so the caller
     * finds the layout's views in the container. A null buttonText leaves the dialog without a
     * button. The dialog is not shown.
     */
    public static Dialog buildAlertDialog(View.OnClickListener onButton, Context context, int layoutResId,
                                          String buttonText, ViewGroup container) {
        Dialog dialog = buildFrame(context, null, null, null, buttonText, onButton);
        addContent(dialog, context, layoutResId, container);
        return dialog;
    }

    /**
     * A bonus popup: the layout sits between the title and the body; title, body and "+amount" are
     * filled in here.
     */
    public static Dialog buildBonusDialog(int layoutResId, String title, String body, int amount, Context context,
                                          LinearLayout container) {
        Dialog dialog = buildSimpleDialog(title, body, amount, context);
        addContent(dialog, context, layoutResId, container);
        return dialog;
    }

    public static Dialog buildSimpleDialog(String title, String body, int amount, Context context) {
        return buildFrame(context, title, body, "+" + amount, context.getString(R.string.logger2_ok), null);
    }

    public static Dialog buildHtmlDialog(String title, String htmlBody, Context context) {
        return buildFrame(context, title, Html.fromHtml(htmlBody), null, context.getString(R.string.logger2_ok), null);
    }

    public static void showHtmlDialog(String title, String htmlBody, Context context) {
        buildHtmlDialog(title, htmlBody, context).show();
    }

    /**
     * Yes closes the dialog and runs onConfirm; No, back and a touch outside only cancel it.
     */
    public static void showConfirmDialog(String message, Context context, final DialogInterface.OnClickListener onConfirm) {
        final Dialog dialog = buildFrame(context, null, message, null, context.getString(R.string.logger2_no), null);
        Button yes = (Button) showText(dialog.findViewById(android.R.id.content), R.id.logger2_confirmButton,
                context.getString(R.string.logger2_yes), TextSize.alert_button);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.show();
    }
}
