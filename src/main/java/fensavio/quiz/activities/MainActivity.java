/*
 * Runs the quiz's main menu. It sizes the play button and its small badge to the screen width,
 * cycles the badge through three HTML stat lines with a shrink-and-grow animation, and opens a
 * statistics dialog that offers a progress reset and sign-in controls. onCreate loads the game
 * state, sizes the views and builds the header texts. onStart creates the stat preferences and the
 * animation pair, onResume starts the loop, and onStop drops both. Sizes are given for a
 * 320-pixel-wide reference and scaled by integer arithmetic to the real screen width.
 */
package fensavio.quiz.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.SignInButton;
import com.kazan.logo.quiz.R;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.UpdateUtil;

import fensavio.quiz.BitmapCache;
import fensavio.quiz.GoogleSignInHelper;
import fensavio.quiz.LevelManager;
import fensavio.quiz.LevelPreferences;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.PreferenceUtils;
import fensavio.quiz.SharedPrefsStore;
import fensavio.quiz.StatKey;
import fensavio.quiz.TextSizes;
import fensavio.quiz.TextSizes.TextSize;
import fensavio.quiz.model.Level;

public class MainActivity extends Activity {

    /**
     * Three HTML lines for the badge: solved questions, unlocked levels and points, in that order,
     * written by updateHeaderTexts.
     */
    private String[] headerTexts = new String[3];
    /**
     * Index of the header text now on the badge; nextHeaderText keeps it in 0..2.
     */
    private int headerIndex = 0;
    /**
     * Badge side in 320-reference units. applyBadgeLayout sets 70 or 50 depending on the screen
     * ratio, and 60 stays otherwise; startBadgeAnimation reads it, so the layout must be applied
     * first.
     */
    private int playButtonSize = 60;
    /**
     * Cleared in onPause so the badge loop ends after its current grow step; onResume sets it
     * again and restarts the loop.
     */
    private boolean isResumed = true;
    /**
     * Stat counters for the headers and the dialog. It is recreated in onStart and set to null in
     * onStop and onDestroy, so it is only usable between start and stop.
     */
    private LevelPreferences gameStats;
    /**
     * First (shrink) half of the badge loop. onStart builds it, onResume starts it and onStop sets
     * it to null.
     */
    private Animation slideAnimation = null;
    private AdView adView;

    Button playBadgeButton;
    GoogleSignInHelper socialManager;

    /**
     * Scales a reference font size by width/320 and truncates; width 720 with 12 gives 720*12/320
     * = 27 px.
     */
    private void setBadgeTextSize(int width, int fontSizePixelsAtSmallest) {
        playBadgeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * fontSizePixelsAtSmallest / 320);
    }

    /**
     * Makes the view square with side width*sizeAtSmallest/320; a 480-pixel screen with 180 gives
     * 270 px.
     */
    private void sizeViewById(int width, int viewId, int sizeAtSmallest) {
        View view = findViewById(viewId);
        int size = width * sizeAtSmallest / 320;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = params.width = size;
        view.requestLayout();
    }

    /**
     * Widens the button to 190/320 of the screen, for example 1080 gives 641 px. It then builds
     * the background bitmap at that width and the current height, so the image matches the new
     * size.
     */
    private void setupInviteButton(Button button, TextSize textSize, LevelManager levelManager) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        params.width = levelManager.getScreenWidth() * 190 / 320;
        button.requestLayout();
        BitmapCache.setSizedBackground(BitmapCache.createDrawable(getResources(), R.drawable.main_facebook_invite_long, params.width, params.height), button);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(textSize));
    }

    /**
     * Fills the header and HTML body views that buildAlertDialog puts into the new layout;
     * headerId is used as literal header text, not as a resource id.
     */
    private void showAlert(String headerId, String contentText) {
        LinearLayout layout = new LinearLayout(this);
        ScreenHelpers.buildAlertDialog(null, this, com.facebook.R.color.button_material_light, getString(com.facebook.R.id.page), layout);

        TextView header = (TextView) layout.findViewById(R.id.alert__header);
        TextView content = (TextView) layout.findViewById(R.id.alert__contentText);
        header.setText(headerId);
        content.setText(Html.fromHtml(contentText));
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_title));
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_content));
    }

    /**
     * Spanish, Portuguese and Indonesian get the smaller name and slogan sizes; the play button
     * size is the same for every language.
     */
    private void applyMainTextSizes(LevelManager levelManager) {
        TextView gameNameText = (TextView) findViewById(R.id.mainActivity_gameNameText);
        TextView gameSloganText = (TextView) findViewById(R.id.mainActivity_gameSloganText);
        if (ScreenHelpers.isSpanish(this) || ScreenHelpers.isPortuguese(this) || ScreenHelpers.isIndonesian(this)) {
            gameNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.mainActivity_gameNameSmall));
            gameSloganText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.mainActivity_gameSloganSmall));
        } else {
            gameNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.mainActivity_gameName));
            gameSloganText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.mainActivity_gameSlogan));
        }
        Button playButton = (Button) findViewById(R.id.mainActivity__playButton);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.mainActivity_playButton));
    }

    /**
     * Returns the locale's language when it is one of the listed codes and "en" for any other;
     * "ru" gives "ru" and "fi" gives "en".
     */
    private String getLanguageCode() {
        String l = getResources().getConfiguration().locale.getLanguage();
        return l.equals("en") ? "en" : l.equals("be") ? "be" :
                l.equals("bg") ? "bg" : l.equals("cs") ? "cs" :
                        l.equals("da") ? "da" : l.equals("de") ? "de" :
                                l.equals("es") ? "es" : l.equals("fr") ? "fr" :
                                        l.equals("hu") ? "hu" : l.equals("in") ? "in" :
                                                l.equals("it") ? "it" : l.equals("ja") ? "ja" :
                                                        l.equals("ko") ? "ko" : l.equals("nb") ? "nb" :
                                                                l.equals("nl") ? "nl" : l.equals("nn") ? "nn" :
                                                                        l.equals("no") ? "no" : l.equals("pl") ? "pl" :
                                                                                l.equals("pt") ? "pt" : l.equals("ro") ? "ro" :
                                                                                        l.equals("ru") ? "ru" : l.equals("sk") ? "sk" :
                                                                                                l.equals("sv") ? "sv" : l.equals("tr") ? "tr" :
                                                                                                        l.equals("uk") ? "uk" : "en";
    }


    /**
     * A ratio below 58 uses the large layout (180 frame, 170 button, 70 badge, font 12). One above
     * 62 uses the small one (130, 120, 50, font 10, side buttons 45). Values 58 to 62 keep the
     * layout sizes and badge 60 and set only font 11. For example, width 320 with ratio 56 gives a
     * 180-px frame and a 70-px badge.
     */
    private void applyBadgeLayout(LevelManager levelManager) {
        int screenRatio = levelManager.getScreenRatio();
        int width = levelManager.getScreenWidth();
        if (screenRatio < 58) {
            playButtonSize = 70;
            setBadgeTextSize(width, 12);
            sizeViewById(width, R.id.mainActivity__playButtonLayout, 180);
            sizeViewById(width, R.id.mainActivity__playButton, 170);
            sizeViewById(width, R.id.mainActivity__playButtonBadge, playButtonSize);
        } else if (screenRatio > 62) {
            playButtonSize = 50;
            setBadgeTextSize(width, 10);
            sizeViewById(width, R.id.mainActivity__playButtonLayout, 130);
            sizeViewById(width, R.id.mainActivity__playButton, 120);
            sizeViewById(width, R.id.mainActivity__playButtonBadge, playButtonSize);
            sizeViewById(width, R.id.mainActivity__rankingButton, 45);
            sizeViewById(width, R.id.mainActivity__achievementsButton, 45);
            sizeViewById(width, R.id.mainActivity__statisticsButton, 45);
        } else {
            setBadgeTextSize(width, 11);
        }

    }

    /**
     * Steps cyclically 0 → 1 → 2 → 0, so the three headers rotate in order.
     */
    private String nextHeaderText() {
        headerIndex = 1 + headerIndex;
        headerIndex %= 3;
        return headerTexts[headerIndex];
    }

    private void startBadgeAnimation(LevelManager levelManager) {
        // Badge width in pixels; a 1080-pixel screen with size 60 gives 1080*60/320 = 202, and
        // half of that is 101.
        int width = levelManager.getScreenWidth() * playButtonSize / 320;
        final int halfWidth = width / 2;
        // shrinks the badge and clears its text
        slideAnimation = new Animation() {
            @Override
            protected void applyTransformation(float factor, Transformation interpolator) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playBadgeButton.getLayoutParams();
                // At factor 0.5 with width 202 the margin is 101*0.5 = 50 and the width is 202-101
                // = 101.
                int rightMargin = (int) (halfWidth * factor);
                int playBadgeWidth = width - (int) (width * factor);
                // Only factor 0 keeps full width, so the text survives the first frame and is
                // cleared on every later one.
                if (playBadgeWidth < width) {
                    playBadgeButton.setText("");
                }
                params.rightMargin = rightMargin;
                params.width = playBadgeWidth;
                playBadgeButton.requestLayout();
            }
        };
        // for Second animation
        final Animation seconAnimation = new Animation() {
            @Override
            protected void applyTransformation(float factor, Transformation interpolator) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playBadgeButton.getLayoutParams();
                // At factor 0.5 with width 202 the margin is 101-50 = 51 and the width is 101.
                int rightMargin = halfWidth - (int) (halfWidth * factor);
                int playBadgeWidth =  (int) (width * factor);
                params.rightMargin = rightMargin;
                params.width = playBadgeWidth;
                playBadgeButton.requestLayout();
            }
        };
        // The shrink waits 1500 ms and then runs for 500 ms, so each header stays fully visible
        // for about 1.5 s.
        slideAnimation.setDuration(500);
        slideAnimation.setStartOffset(1500);
        Animation.AnimationListener l = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the grow step directly after the shrink.
                playBadgeButton.startAnimation(seconAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        slideAnimation.setAnimationListener(l);
        Animation.AnimationListener l2 = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next header is set only once the badge is back at full width, because the
                // shrink cleared the old text.
                String text = nextHeaderText();
                playBadgeButton.setText(Html.fromHtml(text));
                // The loop only goes on while resumed; after onPause it stops here and onResume
                // starts it again.
                if (isResumed)
                    playBadgeButton.startAnimation(slideAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        seconAnimation.setAnimationListener(l2);
        seconAnimation.setDuration(500);
    }

    /**
     * Rebuilds all three headers from the level manager and gameStats; callers must do this after
     * any progress change for the badge to show it.
     */
    private void updateHeaderTexts() {
        LevelManager levelManager = LevelManager.getInstance();
        // achievements
        int solved = levelManager.countSolvedQuestions();
        String header = getString(com.facebook.R.id.right_icon) + "<br>" + "<font color=#F5E50F>" + solved + "</font>";
        // The "/total" part only appears up to 99 solved: 42 of 300 reads "42/300", while 150
        // reads just "150".
        if (solved <= 99) {
            header += "/<font color=#FFFFFF>" + levelManager.getQuestionCount() + "</font>";
        }
        headerTexts[0] = header;
        // levels
        header = getString(com.facebook.R.id.radio) + "<br>"
                + "<font color=#F5E50F>" + levelManager.countUnlockedLevels() + "</font>"
                + "<font color=#FFFFFF>/" + levelManager.getLevelCount() + "</font>";
        headerTexts[1] = header;
        // points
        header = getString(com.facebook.R.id.screen) + "<br>" + "<font color=#F5E50F>" + PreferenceUtils.getInt(gameStats, StatKey.POINTS) + "</font>";
        headerTexts[2] = header;
    }

    /**
     * Clears every level's preferences, then the global stats and the store, and only then
     * rebuilds the level manager by clearing, loading, refreshing questions and updating lock
     * states.
     */
    public void resetProgress() {
        SharedPrefsStore gameStore = new SharedPrefsStore(this);
        LevelManager levelManager = LevelManager.getInstance();
        for (Level l : levelManager.getLevels()) {
            PreferenceUtils.clear(new LevelPreferences(l, this));
        }
        PreferenceUtils.clear(gameStats);
        PreferenceUtils.clear(gameStore);

        levelManager.clearAll();
        levelManager.load(this);
        levelManager.refreshQuestions(this);
        levelManager.updateLockStates();
        levelManager.updateLockStates();
    }

    public void achievements(View view) {
    }

    /**
     * Hands every activity result to the sign-in helper; nothing else handles results here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        socialManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The ad proxy's exit handling runs before the default back handling finishes the
        // activity.
        TSAdProxy.getInstance().gotoExitActivity();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenHelpers.onAppLaunch(this);
        // When the launcher starts this activity in a task that already holds others, it finishes
        // at once instead of stacking a second menu. The return skips all view setup.
        if (!isTaskRoot()) {
            Intent i = getIntent();
            String action = i.getAction();
            if (i.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // The content view must be set before any findViewById below.
        setContentView(com.dalnevan.ads.sdk.R.color.black_66);
        TSAdProxy.getInstance().onCreate(this);
        // 第一个广告
        TSAdProxy.getInstance().showInterstitialAd(this);
        // 退出小窗口
        TSAdProxy.getInstance().setExitContext(this);
        // 启动对话框
        OtherUtil.showStartDialog(this);
        // 检测更新
        UpdateUtil.checkUpdate(this);
        // 内部上下文
        OtherUtil.setInnerContext(this);

        // get the level manager
        LevelManager levelManager = ScreenHelpers.loadGameState(this);
        // onStart recreates this right after onCreate, since onStop sets it to null.
        gameStats = new LevelPreferences(this);

        Button button = (Button) findViewById(R.id.mainActivity__facebookInvite);

        // The invite click only writes a log line.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TSSDK------------------", "点击11---------------");
            }
        });

        // Turkish, Slovak and Russian widen the button with small text, and Indonesian uses
        // extra-small text. Any other language changes only the text size and keeps the layout
        // width.
        if (ScreenHelpers.isTurkish(this) || ScreenHelpers.isSlovak(this) || ScreenHelpers.isRussian(this))
            setupInviteButton(button, TextSize.mainActivity_facebookInviteSmall, levelManager);
        else if (ScreenHelpers.isIndonesian(this)) {
            setupInviteButton(button, TextSize.mainActivity_facebookInviteExtraSmall, levelManager);
        } else
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.mainActivity_facebookInviteSmall));

        playBadgeButton = (Button) findViewById(R.id.mainActivity__playButtonBadge);
        // Tapping the badge opens the statistics dialog.
        playBadgeButton.setOnClickListener(new PlayBadgeListener(this));
        Button playBtn = (Button) findViewById(R.id.mainActivity__playButton);
        String buttonText = getString(com.dalnevan.ads.sdk.R.id.spread_inside);
        playBtn.setText(Html.fromHtml(buttonText));

        // Headers must exist before onResume, which puts headerTexts[headerIndex] on the badge.
        updateHeaderTexts();
        applyMainTextSizes(levelManager);
        applyBadgeLayout(levelManager);
        // Created last; onStart runs after onCreate and needs it.
        socialManager = new GoogleSignInHelper(this);
    }

    @Override
    protected void onDestroy() {
        gameStats = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isResumed = false;

        OtherUtil.activityPause(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        OtherUtil.setInnerContext(MainActivity.this);
        OtherUtil.activityResume(MainActivity.this);

        // Shows the current header at once, then restarts the loop. Headers refreshed below appear
        // from the next rotation.
        playBadgeButton.setText(Html.fromHtml(headerTexts[headerIndex]));
        isResumed = true;
        playBadgeButton.startAnimation(slideAnimation);
        updateHeaderTexts();

        super.onResume();
    }

    @Override
    protected void onStart() {
        // A fresh instance on each start, because onStop set it to null.
        gameStats = new LevelPreferences(this);
        socialManager.checkSignedInState();
        socialManager.reportPoints(PreferenceUtils.getInt(gameStats, StatKey.POINTS));
        socialManager.reportBestPerfectInRow(PreferenceUtils.getInt(gameStats, StatKey.MAX_PERFECT_IN_ROW));
        // Builds a new animation pair on each start, because onStop set slideAnimation to null;
        // onResume, which follows, starts it.
        startBadgeAnimation(LevelManager.getInstance());
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Scores are reported before gameStats is dropped below, since the reads need it.
        socialManager.reportPoints(PreferenceUtils.getInt(gameStats, StatKey.POINTS));
        socialManager.reportBestPerfectInRow(PreferenceUtils.getInt(gameStats, StatKey.MAX_PERFECT_IN_ROW));
        socialManager.onStop();
        slideAnimation = null;
        gameStats = null;
        super.onStop();
    }

    public void play(View view) {
        // Opens level selection.
        startActivity(new Intent(this, ChooseLevelActivity.class));
    }

    public void ranking(View view) {
    }

    /**
     * Fills twelve label/value rows through setTwoTexts from the level manager and gameStats. It
     * wires a confirmed reset and shows only the sign-in or the sign-out button.
     */
    public void statistics(View v) {
        // create dialog
        LinearLayout layout = new LinearLayout(this);
        final Dialog dialog = ScreenHelpers.buildAlertDialog(null, this, com.facebook.R.color.dim_foreground_disabled_material_light, getString(com.facebook.R.id.page), layout);
        // Kept so the nested listener can use the activity as the dialog context.
        final MainActivity activity = this;

        // get the views and set up the alert content
        LevelManager levelManager = LevelManager.getInstance();
        TextView gameProgressText = (TextView) layout.findViewById(R.id.stats__gameProgressText);
        gameProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_statsPopup_subHeaderText));
        TextView helpUsedText = (TextView) layout.findViewById(R.id.stats__helpUsedText);
        helpUsedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_statsPopup_subHeaderText));
        TextSize textSize = TextSize.gameActivity_statsPopup_labelText;
        ScreenHelpers.setTwoTexts(R.id.stats__logosSolvedLabel, R.id.stats__logosSolvedValue, levelManager.countSolvedQuestions()
                + " / " + levelManager.getQuestionCount(), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__totalAttemptsLabel, R.id.stats__totalAttemptsValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.GUESS), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__perfectAttemptsLabel, R.id.stats__perfectAttemptsValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.TOTAL_PERFECT_COUNT), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__pointsLabel, R.id.stats__pointsValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.POINTS), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__levelsUnlockedLabel, R.id.stats__levelsUnlockedValue, levelManager
                .countUnlockedLevels()
                + " / " + levelManager.getLevelCount(), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__levelsCompletedLabel, R.id.stats__levelsCompletedValue, levelManager
                .countSolvedLevels()
                + " / " + levelManager.getLevelCount(), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__randomLetterLabel, R.id.stats__randomLetterValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.RANDOM_LETTER_USED), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__categoryLabel, R.id.stats__categoryValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.CATEGORY_USED), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__selectedLetterLabel, R.id.stats__selectedLetterValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.SELECTED_LETTER_USED), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__removeExtraLettersLabel, R.id.stats__removeExtraLettersValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.HIDE_EXTRA_LETTERS_USED), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__selectedWordLabel, R.id.stats__selectedWordValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.SELECTED_WORD_USED), layout, textSize);
        ScreenHelpers.setTwoTexts(R.id.stats__solveLabel, R.id.stats__solveValue, ""
                + PreferenceUtils.getInt(gameStats, StatKey.SOLVED_USED), layout, textSize);

        // set up the reset button
        Button resetButton = (Button) layout.findViewById(R.id.stats__resetGameProgress);
        // Indonesian gets the smaller reset-button text.
        if (ScreenHelpers.isIndonesian(this))
            resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.resetGameButtonSmall));
        else
            resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.resetGameButton));

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = activity;
                String warning = getString(R.string.stats__reset_game_progress_warning);
                // Once confirmed, it closes the stats dialog, resets progress, rebuilds the
                // headers and puts the next one on the badge, so new values show without waiting
                // for the loop.
                ScreenHelpers.showConfirmDialog(warning, context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        dialog.cancel();
                        resetProgress();
                        updateHeaderTexts();
                        String text = nextHeaderText();
                        playBadgeButton.setText(Html.fromHtml(text));
                    }
                });

            }
        });
        // sign out button
        Button signOutButton = (Button) layout.findViewById(R.id.sign_out_button);
        signOutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.sign_out));
        SignInButton signInButton = (SignInButton) layout.findViewById(R.id.sign_in_button);
        signOutButton.setOnClickListener(new SignOutButtonListener(this, signOutButton, signInButton));
        signInButton.setOnClickListener(new SignInButtonListener(this, dialog));
        // Exactly one of the two buttons stays visible, chosen from the current sign-in state.
        if (socialManager.isSignedIn()) {
            signInButton.setVisibility(View.GONE);
        } else {
            signOutButton.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Sends one "facebook" tracker event per invite outcome (canceled, error or completed); an
     * error also shows an HTML dialog through the stored context.
     */
    static class InviteCallback implements FacebookCallback<AppInviteDialog.Result> {
        final MainActivity activity;
        final Context context;

        InviteCallback(MainActivity mainActivity, Context context) {
            this.activity = mainActivity;
            this.context = context;
        }

        public void onCancel() {
            ScreenHelpers.getTracker().send(new HitBuilders.EventBuilder().setCategory("facebook").setAction("inv canceled").setLabel("").build());
        }

        public void onError(FacebookException error) {
            ScreenHelpers.getTracker().send(new HitBuilders.EventBuilder().setCategory("facebook").setAction("inv error").setLabel("").build());
            ScreenHelpers.showHtmlDialog("Facebook " + this.activity.getString(com.dalnevan.ads.sdk.R.id.parent), "", this.context);
        }

        @Override
        public void onSuccess(AppInviteDialog.Result result) {
            ScreenHelpers.getTracker().send(new HitBuilders.EventBuilder().setCategory("facebook").setAction("inv completed").setLabel("").build());
        }
    }

    /**
     * On click it reads the helper and both buttons into locals and writes a log line; sign-in
     * state and button visibility stay as they are.
     */
    static class SignOutButtonListener implements View.OnClickListener {
        final MainActivity activity;
        final Button button;
        final SignInButton signInButton;

        SignOutButtonListener(MainActivity mainActivity, Button button, SignInButton signInButton) {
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

    /**
     * Hides the dialog, then asks the activity's sign-in helper for a sign-in.
     */
    static class SignInButtonListener implements View.OnClickListener {
        final MainActivity activity;
        final Dialog dialog;

        SignInButtonListener(MainActivity mainActivity, Dialog dialog) {
            this.activity = mainActivity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // hide() keeps the dialog attached, unlike dismiss(), so the same dialog can be shown
            // again later.
            this.dialog.hide();
            this.activity.socialManager.requestSignIn();
        }
    }

    /**
     * Same as SignOutButtonListener: it loads the helper and buttons into locals and only writes a
     * log line on click.
     */
    static class SpareSignOutButtonListener implements View.OnClickListener {
        final MainActivity activity;
        final Button button;
        final SignInButton signInButton;

        SpareSignOutButtonListener(MainActivity mainActivity, Button button, SignInButton signInButton) {
            this.activity = mainActivity;
            this.button = button;
            this.signInButton = signInButton;
        }

        @Override
        public void onClick(View view) {
            GoogleSignInHelper googleSignInHelper = this.activity.socialManager;
            Button button = this.button;
            SignInButton signInButton = this.signInButton;
            Log.e("TSSDK------------------", "提示---MainActivity$4--------------");
        }
    }

    /**
     * Logs a "play badge" statistics event, then opens the statistics dialog with the badge as the
     * clicked view.
     */
    static class PlayBadgeListener implements View.OnClickListener {
        final MainActivity activity;

        PlayBadgeListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onClick(View view) {
            ScreenHelpers.getTracker().send(new HitBuilders.EventBuilder().setCategory("statistics").setAction("play badge").setLabel("").build());
            this.activity.statistics(this.activity.playBadgeButton);
        }
    }

    /**
     * Hides the dialog before asking for a sign-in, so it is gone while the sign-in proceeds.
     */
    static class SpareSignInButtonListener implements View.OnClickListener {
        final MainActivity activity;
        final Dialog dialog;

        SpareSignInButtonListener(MainActivity mainActivity, Dialog dialog) {
            this.activity = mainActivity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Same steps as SignInButtonListener.onClick.
            this.dialog.hide();
            this.activity.socialManager.requestSignIn();
        }
    }
}
