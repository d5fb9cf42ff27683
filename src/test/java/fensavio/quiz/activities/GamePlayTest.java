/*
 * Plays the game screens end to end under Robolectric: it opens the level grid, taps a logo to
 * start GameWrapperActivity, types answers by clicking pool buttons, and reads stats, header texts
 * and popups. The static helpers are shared with other tests, which use solvedBefore to seed
 * progress and openFromGrid, type, page and dialogTexts to play. Progress is seeded by writing
 * COMPANY_COMPLETED flags before any screen loads levels. Every controller opened is kept in the
 * static games and grids lists, so closeAll must run after each test to tear them down. The idle
 * calls let posted work finish before the assertions read views.
 */
package fensavio.quiz.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.kazan.logo.quiz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fensavio.quiz.AchievementType;
import fensavio.quiz.AppLauncher;
import fensavio.quiz.LevelManager;
import fensavio.quiz.LevelPreferences;
import fensavio.quiz.NonResetableStorage;
import fensavio.quiz.PreferenceUtils;
import fensavio.quiz.SharedPrefsStore;
import fensavio.quiz.StatKey;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Plays logos as the player does: a tap in the level grid starts the game, the pool's letter buttons type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppLauncher.ShadowRunningTasks.class)
public class GamePlayTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LevelPreferences stats = new LevelPreferences(context);

    @Before
    public void freshProcess() {
        LevelManager.getInstance().clearAll();   // singletons: loaded again from this test's storage
        // Clears the native ad cache so that ads loaded in an earlier test do not carry over.
        TSPopNativeAdCache.clearCache();
    }

    /**
     * These lists are static, so they outlive one test instance. closeAll empties them after
     * tearing each controller down.
     */
    private static final List<ActivityController<?>> games = new ArrayList<>(), grids = new ArrayList<>();

    @After
    public void leaveTheApp() {
        closeAll();
    }

    /** Closes what the test left open, as leaving the app would. */
    public static void closeAll() {
        // Dismisses every shown dialog, both game popups and ads, before the activities go.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        TSPopNativeAdCache.clearCache();
        // Games are still resumed, so they go through pause, stop and destroy. Grids were already
        // paused and stopped in openFromGrid, so they only need destroy.
        for (ActivityController<?> game : games) game.pause().stop().destroy();
        for (ActivityController<?> grid : grids) grid.destroy();
        games.clear();
        grids.clear();
    }

    static void idle() {
        // Advances the paused main looper's clock by 700 ms and runs every task that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Stores logos as solved by earlier play: by answer, or all of "LEVEL<n>" (its first k: "LEVEL<n>:k") but the "-ANSWER"s. */
    public static void solvedBefore(String... answers) {
        List<String> names = Arrays.asList(answers);
        // Loads the levels only to walk them. The clearAll at the end makes the screens opened
        // next load again and see the new flags.
        LevelManager.getInstance().load(RuntimeEnvironment.getApplication());
        for (Level level : LevelManager.getInstance().getLevels()) {
            // A bare "LEVEL<n>" sets the cut-off to Integer.MAX_VALUE, so every index falls below
            // it. Otherwise the cut-off is 0 and no question is marked by position.
            int first = names.contains("LEVEL" + level.getLevel()) ? Integer.MAX_VALUE : 0;
            for (String name : names)
                if (name.startsWith("LEVEL" + level.getLevel() + ":")) first = Integer.parseInt(name.split(":")[1]);
            for (Question q : level.getQuestions())
                if (names.contains(q.getId()) || level.indexOf(q) < first && !names.contains("-" + q.getId()))
                    PreferenceUtils.putBoolean(new LevelPreferences(q, RuntimeEnvironment.getApplication()), StatKey.COMPANY_COMPLETED, true);
        }
        LevelManager.getInstance().clearAll();
    }

    public static GameWrapperActivity openFromGrid(int level, int position) {
        Intent toLevel = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("level", level);
        ActivityController<LevelActivity> grid = Robolectric.buildActivity(LevelActivity.class, toLevel).setup();
        idle();
        GridView gridView = grid.get().findViewById(R.id.companieslayout);
        // The clicked grid child must already be laid out, which is why idle runs first.
        gridView.performItemClick(gridView.getChildAt(position), position, 0);
        // The next started intent is then used to build the game, so it gets exactly the extras
        // the grid put in.
        grid.pause();   // the grid goes behind the game it starts
        ActivityController<GameWrapperActivity> game = Robolectric.buildActivity(GameWrapperActivity.class,
                shadowOf(grid.get()).getNextStartedActivity()).setup();
        grid.stop();
        idle();
        // Kept for closeAll.
        games.add(game);
        grids.add(grid);
        return game.get();
    }

    public static GameFragment fragment(GameWrapperActivity game) {
        // Several page fragments can exist at once, so the current page is found by matching the
        // fragment's "company" argument against the pager's current item. If none matches, an
        // AssertionError is thrown.
        int current = ((ViewPager) game.findViewById(R.id.pager)).getCurrentItem();
        for (Fragment f : game.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("company") == current) return (GameFragment) f;
        throw new AssertionError("no page " + current);
    }

    public static View page(GameWrapperActivity game) {
        return fragment(game).getView();
    }

    static List<Button> buttons(View view, List<Button> out) {
        // Collects Buttons depth first in child order, and does not look inside a Button.
        if (view instanceof Button) out.add((Button) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttons(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    static List<Button> pool(View page) {
        return buttons(page.findViewById(R.id.gameActivity__guessingButtonsLayout), new ArrayList<Button>());
    }

    static Button slot(View page, int index) {
        return buttons(page.findViewById(R.id.gameActivity__quizButtonsLayout), new ArrayList<Button>()).get(index);
    }

    /** Taps a visible pool button for each letter, or for "*" any letter but the next one given. */
    public static void type(View page, String letters) {
        for (int i = 0; i < letters.length(); i++) {
            char c = letters.charAt(i);
            // Spaces and hyphens have no pool button, so "T-SHAPE" is typed as TSHAPE.
            if (c == ' ' || c == '-') continue;
            Button match = null;
            for (Button b : pool(page))
                if (match == null && b.getVisibility() == View.VISIBLE
                        && (c == '*' ? b.getText().charAt(0) != letters.charAt(i + 1) : b.getText().charAt(0) == c)) match = b;
            if (c == '*') i++;
            match.performClick();
            // Idling after each click lets the answer check and any popup finish before the next
            // tap.
            idle();
        }
    }

    /** The letters of the answer slots or the pool: "." for an empty slot, "_" for a used pool letter. */
    static String letters(View page, int layout) {
        StringBuilder s = new StringBuilder();
        for (Button b : buttons(page.findViewById(layout), new ArrayList<Button>()))
            s.append(b.getVisibility() != View.VISIBLE ? "_" : b.getText().length() == 0 ? "." : b.getText());
        return s.toString();
    }

    static String slots(View page) {
        return letters(page, R.id.gameActivity__quizButtonsLayout);
    }

    static String poolText(View page) {
        return letters(page, R.id.gameActivity__guessingButtonsLayout);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The newest game popup (an ad may show on top of it). */
    static Dialog popup() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back. Only dialogs containing logger2_content count, so
        // an ad dialog on top is skipped.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.logger2_content) != null) return shown.get(i);
        throw new AssertionError("no popup");
    }

    /** Texts of the newest game popup; saves it and the screen as target/NAME*.png. */
    public static List<String> dialogTexts(Activity screen, String name) throws Exception {
        // Screenshots of the screen and the popup are written under target/ before the popup's
        // texts are read.
        AppLauncher.save(screen.getWindow().getDecorView(), new File("target/" + name + ".png"));
        AppLauncher.save(popup().getWindow().getDecorView(), new File("target/" + name + "-dialog.png"));
        return AppLauncher.texts(popup().getWindow().getDecorView());
    }

    private int stat(StatKey key) {
        // The default of -1 tells a missing stat apart from a stored 0.
        return PreferenceUtils.getInt(stats, key, -1);
    }

    @Test
    public void gameOpensAtTheTappedLogoAndPagesBySwipeArrowsAndNext() {
        // With the first logo solved, the next unsolved logo is at index 1, which is where the
        // next button should land.
        solvedBefore("RED CIRCLE");
        GameWrapperActivity game = openFromGrid(1, 0);
        ViewPager pager = game.findViewById(R.id.pager);
        View title = game.findViewById(R.id.globalHeader__title);
        assertEquals("right   1 / 40", text(title, R.id.globalHeader__title));

        pager.beginFakeDrag();
        // Dragging left by 70% of the pager's width pages forward by one.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        idle();
        assertEquals("right   2 / 40", text(title, R.id.globalHeader__title));
        assertEquals("..........", slots(page(game)));   // BLUE SQUARE
        click(page(game), R.id.gameActivity__arrorRight);
        assertEquals(2, pager.getCurrentItem());
        click(page(game), R.id.gameActivity__arrorLeft);
        click(page(game), R.id.gameActivity__arrorLeft);
        assertEquals("right   1 / 40", text(title, R.id.globalHeader__title));
        click(page(game), R.id.gameActivity__nextButton);   // to the next unsolved logo
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void nextFromTheFirstPageGoesToTheNextLogo() {
        GameWrapperActivity game = openFromGrid(1, 0);
        // moveToNext is called with a null view, as no button is involved.
        game.moveToNext(null);
        idle();
        assertEquals(1, ((ViewPager) game.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void lettersFillSlotsComeBackAndSurviveReopeningTheLogo() {
        GameWrapperActivity game = openFromGrid(1, 3);   // STAR
        View page = page(game);
        String poolBefore = poolText(page);
        type(page, "STA");
        assertEquals("STA.", slots(page));
        slot(page, 1).performClick();   // a tapped slot gives its letter back
        assertEquals("S.A.", slots(page));
        click(page, R.id.gameActivity__backButton);   // undo takes the last one typed
        assertEquals("S...", slots(page));
        type(page, "TA");
        click(page, R.id.gameActivity__clearButton);
        assertEquals("....", slots(page));
        // Clearing returns every letter to its own pool button, so the pool reads exactly as it
        // did before.
        assertEquals(poolBefore, poolText(page));

        type(page, "ST");
        // The game is finished and the logo opened again, so the typed letters and the used pool
        // buttons must come back from storage.
        game.finish();
        View reopened = page(openFromGrid(1, 3));
        assertEquals("ST..", slots(reopened));
        assertEquals(poolBefore.replaceFirst("S", "_").replaceFirst("T", "_"), poolText(reopened));
        // Tapping a filled slot returns its letter, so the first S reappears in the pool.
        slot(reopened, 0).performClick();
        assertEquals(".T..", slots(reopened));
        assertEquals(poolBefore.replaceFirst("T", "_"), poolText(reopened));
    }

    @Test
    public void wrongAnswerCostsFiveThenTenPercentAndShowsAMessage() throws Exception {
        GameWrapperActivity game = openFromGrid(1, 0);
        View page = page(game);
        type(page, "EEDCIRCLR");   // two letters wrong
        // The per-logo record is reached by building a Question with the same answer and level.
        LevelPreferences logo = new LevelPreferences(new Question("RED CIRCLE", new Level(1)), context);
        // The first wrong guess takes 5%: 75 * 5 / 100 = 3.75, truncated to 3, which leaves 72.
        assertEquals(72, PreferenceUtils.getInt(logo, StatKey.POINTS_TO_GET));
        assertEquals("72", text(page, R.id.gameActivity__pointsButton));
        assertEquals("-3", text(page, R.id.gameActivity__pointsButtonAnim));
        assertEquals("message", dialogTexts(game, "wrong-guess").get(0));

        click(page, R.id.gameActivity__clearButton);
        type(page, "REDCIRCL*E");   // one letter wrong: the near-miss message
        assertEquals(2, PreferenceUtils.getInt(logo, StatKey.WRONG_GUESS));
        assertEquals(2, stat(StatKey.WRONG_GUESS));
        // The second wrong guess shows -7, which leaves 65 of the 75.
        assertEquals("65", text(page, R.id.gameActivity__pointsButton));
        assertEquals("-7", text(page, R.id.gameActivity__pointsButtonAnim));
        assertEquals("never", dialogTexts(game, "near-miss").get(0));
        // A wrong guess resets the perfect streak to 0.
        assertEquals(0, stat(StatKey.CURRENT_PERFECT_COUNT));
    }

    @Test
    public void playingAWholeLevelPaysPointsAndStreaksShowsItsPopupAndReturns() throws Exception {
        String[] answers = {"CRESCENT", "SEMI-CIRCLE", "BLACK CROSS", "BROWN OVAL", "T-SHAPE"};
        // 5% off the first logo; then a perfect streak pays 0, 10, 20 and 30% extra
        int[] paid = {95, 120, 88, 120, 156};
        String[] rating = {"media_actions", "native_ad_fb_icon", "2 x native_ad_fb_mediaview", "3 x native_ad_fb_mediaview"};
        GameWrapperActivity game = openFromGrid(-1, 0);
        // A wrong first guess costs 5% and breaks the streak for the first logo. The clear then
        // empties the slots for the real answer.
        type(page(game), "CRESCETN");
        click(page(game), R.id.gameActivity__clearButton);
        for (int i = 0; i < answers.length; i++) {
            // From the second logo on, the next button moves to the following logo.
            if (i > 0) click(page(game), R.id.gameActivity__nextButton);
            View page = page(game);
            type(page, answers[i]);
            assertEquals(answers[i], text(page, R.id.gameActivity_logoText));
            assertEquals("" + paid[i], text(page, R.id.gameActivity__statsPointsButton));
            if (i < rating.length) assertEquals(rating[i], text(page, R.id.gameActivity__completedText));
        }
        // the fifth solved logo finishes the special level and opens level 2
        assertEquals("[load_imageview1, 2, messenger_send_button 2 native_ad_sponsored, 100%, multiply\n\n+10 parentPanel\n+100 middle]",
                dialogTexts(game, "level-complete").toString());
        // hint rewards (2 for medium and fair logos, 3 for hard), +1 for each of the 4 perfect answers, the level bonus
        assertEquals(50 + 12 + 4 + 10, stat(StatKey.HINT_POINTS));
        // 95 + 120 + 88 + 120 + 156 = 579 earned, plus the level's 100.
        assertEquals(579 + 100, stat(StatKey.POINTS));
        // The header's hint count is 50 + 12 + 4 + 10 = 76.
        assertTrue(text(game.getWindow().getDecorView(), R.id.globalHeader_hintsText).endsWith("76"));

        click(page(game), R.id.gameActivity__nextButton);
        // After the level popup, next finishes the game with result code 1000.
        assertTrue(game.isFinishing());
        assertEquals(1000, shadowOf(game).getResultCode());
    }

    @Test
    public void pointsPopupShowsPointsExtraHintRewardWrongGuessesAndHintsUsed() throws Exception {
        // The 20% extra applies to the logo's remaining points: one wrong guess leaves 72, and 20%
        // of 72 is 14.4, shown as 14.
        PreferenceUtils.putInt(stats, StatKey.NEXT_LOGO_EXTRA_PERCENT, 20);
        // The hint is stored against HEART's own record before the game loads it.
        PreferenceUtils.putInt(new LevelPreferences(new Question("HEART", new Level(1)), context), StatKey.HINTS_USED, 1);
        GameWrapperActivity game = openFromGrid(1, 4);
        View page = page(game);
        click(page, R.id.gameActivity__pointsButton);
        assertEquals(Arrays.asList("Points for this logo", "Difficulty", "Points to get", "75 / 75",
                "Hints to get", "1", "Hints used", "1", "page"), dialogTexts(game, "points-open"));

        type(page, "HEATR");
        click(page, R.id.gameActivity__clearButton);
        type(page, "HEART");
        click(page, R.id.gameActivity__statsPointsButton);
        assertEquals(Arrays.asList("Points for this logo", "Difficulty", "submit_area", "72 / 75", "Extra points", "14",
                "standard", "1", "Wrong guesses", "1", "Hints used", "1", "page"), dialogTexts(game, "points-solved"));
    }

    @Test
    public void rateUsAtTwentyAndSeventyFollowsASolvedLogoWithoutPopupAndTheCheckpointAtFiftyCreditsItsHints() throws Exception {
        // Marks the first 20 logos of level 1 except HEART at index 4, so 19 are solved and HEART
        // becomes the 20th.
        solvedBefore("LEVEL1:20", "-HEART");
        GameWrapperActivity game = openFromGrid(1, 4);
        type(page(game), "HEART");   // the 20th solved logo
        assertEquals("Enjoying the quiz? Would you rate it in the store?", dialogTexts(game, "rate-us").get(0));
        click(popup().getWindow().getDecorView(), R.id.logger2_button);   // not now

        // Each phase opens fresh screens. The flags written by solvedBefore stay, so every phase
        // adds to the progress of the last.
        closeAll();
        solvedBefore("LEVEL1", "LEVEL-1", "LEVEL2:5", "-PURPLE HEART");
        game = openFromGrid(2, 4);
        type(page(game), "PURPLE HEART");   // the 50th
        assertEquals(Arrays.asList("load_imageview1", "Logos solved:  50", "+100", "OK"), dialogTexts(game, "checkpoint"));
        assertTrue(PreferenceUtils.getBoolean(stats, StatKey.FIRST_CHECKPOINT, false));
        int hints = stat(StatKey.HINT_POINTS);
        // Cancelling the checkpoint popup is what credits its 100 hints.
        popup().cancel();
        idle();
        assertEquals(hints + 100, stat(StatKey.HINT_POINTS));
        assertTrue(text(game.getWindow().getDecorView(), R.id.globalHeader_hintsText).endsWith("" + (hints + 100)));

        closeAll();
        // On top of the earlier progress, this adds the first 25 logos of level 2 except
        // TRAPEZIUM.
        solvedBefore("LEVEL2:25", "-TRAPEZIUM");
        game = openFromGrid(2, 9);
        type(page(game), "TRAPEZIUM");   // the 70th: 50 after the first prompt
        assertEquals("Enjoying the quiz? Would you rate it in the store?", dialogTexts(game, "rate-us-again").get(0));
        click(popup().getWindow().getDecorView(), R.id.logger2_confirmButton);
        // The answer to the rating prompt is kept in NonResetableStorage.
        assertTrue(PreferenceUtils.getBoolean(new NonResetableStorage(context), StatKey.ASKED_TO_RATE_AT_THE_STORE, false));
        // Confirming starts an activity for the app's store listing.
        assertEquals("market://details?id=com.kazan.logo.quiz", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void theThirtiethLogoFinishesTheSpecialLevelUnlocksLevelThreeShowsTheInterstitialAndStoresAchievements() throws Exception {
        solvedBefore("LEVEL1:25", "LEVEL-1", "-T-SHAPE");
        OtherUtil.getAdConfig(context);   // as the app's start does
        GameWrapperActivity game = openFromGrid(-1, 4);
        type(page(game), "T-SHAPE");
        assertEquals("[load_imageview1, 3, messenger_send_button 3 native_ad_sponsored, 100%, "
                + "multiply\n\n+10 parentPanel\n+100 middle]", dialogTexts(game, "level-three").toString());
        popup().cancel();
        idle();
        // Stores the solved count, 30, at which the interstitial was shown.
        assertEquals(30, stat(StatKey.INTERSTITIAL_LAST_SHOWING));
        // The interstitial appears only after the level popup is cancelled, so it is the latest
        // dialog.
        Dialog ad = ShadowDialog.getLatestDialog();
        AppLauncher.save(ad.getWindow().getDecorView(), new File("target/interstitial.png"));
        assertTrue(ad.isShowing());
        assertEquals("Ad fb_instl", AppLauncher.texts(ad.getWindow().getDecorView()).get(0));

        SharedPrefsStore achievements = new SharedPrefsStore(context);
        assertEquals(30, PreferenceUtils.getInt(achievements, AchievementType.SOLVE_10_LOGOS));
        assertEquals(1, PreferenceUtils.getInt(achievements, AchievementType.PERFECT_50));
        assertEquals(1, PreferenceUtils.getInt(achievements, AchievementType.COMPLETED_5_LEVELS));
        assertTrue(PreferenceUtils.getFlag(achievements, AchievementType.COMPLETED_1_LEVELS));
        assertTrue(PreferenceUtils.getFlag(achievements, AchievementType.COMPLETE_LEVEL_PERFECTLY));
    }

    @Test
    public void pastTwoHundredSolvedAPlayerShortOfHintsWithADailyBonusTakenGetsThePoorMansBonus() throws Exception {
        solvedBefore("LEVEL1", "LEVEL-1", "LEVEL2", "LEVEL3", "LEVEL4", "LEVEL5:37", "-PINK RING");
        PreferenceUtils.putBoolean(stats, StatKey.FIRST_CHECKPOINT, true);   // shown at 50
        PreferenceUtils.putInt(stats, StatKey.HINT_POINTS, 10);
        // A stored daily bonus date marks the daily bonus as already taken.
        PreferenceUtils.putInt(new NonResetableStorage(context), StatKey.LAST_DAILY_BONUS_DATE, 20261212);
        GameWrapperActivity game = openFromGrid(5, 0);
        type(page(game), "PINK RING");   // the 202nd solved logo
        assertEquals(Arrays.asList("line3", "notification_background", "+100", "OK"), dialogTexts(game, "poor-mans-bonus"));
        // The giveaway is recorded at the solved count that triggered it.
        assertEquals(202, stat(StatKey.POOR_MANS_LAST_GIVEAWAY));
        int hints = stat(StatKey.HINT_POINTS);
        popup().cancel();
        idle();
        assertEquals(hints + 100, stat(StatKey.HINT_POINTS));
    }

    @Test
    public void theLastLogoOfTheGameShowsTheAllLevelsPopup() throws Exception {
        // Every level is solved except STAR, so typing it solves the last logo of the game.
        solvedBefore("LEVEL1", "LEVEL-1", "LEVEL2", "LEVEL3", "LEVEL4", "LEVEL5", "-STAR");
        GameWrapperActivity game = openFromGrid(1, 3);
        type(page(game), "STAR");
        assertEquals(Arrays.asList("load_imageview2", "load_imageview1 never_display\n\nnative_ad_body\n\nlist_item", "OK"),
                dialogTexts(game, "all-levels"));
        click(page(game), R.id.gameActivity__nextButton);
        // As at the end of a level, next leaves the game with result code 1000.
        assertEquals(1000, shadowOf(game).getResultCode());
    }

}
