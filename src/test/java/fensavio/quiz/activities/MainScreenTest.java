/*
 * Drives the main screen through Robolectric, starting it from the package's launcher intent and
 * checking the texts, the badge, the statistics dialog, the progress reset, sign-out and back.
 * Progress is made by opening GameWrapperActivity with "level" and "company" extras, typing
 * answers into the fragment whose "company" argument matches, and then cycling the main
 * controller's lifecycle to return. The main looper is paused, so each step is followed by idle()
 * to run posted work, or by pass() to move the clock forward for the badge animation.
 * LevelManager's singleton is cleared before each test so one test's progress does not leak into
 * the next.
 */
package fensavio.quiz.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnevan.ads.sdk.TSExitAdActivity;
import com.google.android.gms.common.SignInButton;
import com.kazan.logo.quiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fensavio.quiz.AppLauncher;
import fensavio.quiz.LevelManager;
import fensavio.quiz.NonResetableStorage;
import fensavio.quiz.PreferenceUtils;
import fensavio.quiz.StatKey;
import fensavio.quiz.model.Level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the launcher starts it, its statistics dialog and the progress reset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Set by launch(); backToMain() cycles this controller, so launch() must come first.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Read by badge(), tap() and openGame(), so these all need launch() to have run.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // the board is a singleton that outlives one test's application
        LevelManager.getInstance().clearAll();
    }

    /**
     * Asserts that the manifest's launcher entry resolves to MainActivity; if the package has no
     * launch intent, getComponent() throws NullPointerException.
     */
    private static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    private MainActivity launch() {
        // setup() runs create, start, resume and makes the window visible; the idle that follows
        // runs whatever the screen posted while starting.
        controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task that is already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pass(int millis) {
        // Moves the paused clock forward by millis and runs each task that falls due inside that
        // span, which is how the badge animation is stepped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String badge() {
        return activity.playBadgeButton.getText().toString();
    }

    private Dialog tap(int id) {
        activity.findViewById(id).performClick();
        idle();
        // Always looks for the statistics dialog, so a click that opens anything else returns null
        // and the caller fails on its first lookup.
        return dialogWith(R.id.stats__logosSolvedValue);
    }

    /** The newest shown dialog holding the view (ads may put their own dialogs on top). */
    private static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog backwards so the topmost match wins; isShowing skips
        // dialogs that were cancelled but are still in the shadow's list.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static String value(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens a logo's game screen as the level list does. */
    private GameWrapperActivity openGame(int level, int index) {
        // "level" carries the level number and "company" the logo index, which page() later
        // matches against the fragment arguments.
        Intent intent = new Intent(activity, GameWrapperActivity.class).putExtra("level", level).putExtra("company", index);
        GameWrapperActivity game = Robolectric.buildActivity(GameWrapperActivity.class, intent).setup().get();
        idle();
        return game;
    }

    /** The game's page showing the logo at that index. */
    private static View page(GameWrapperActivity game, int index) {
        for (Fragment fragment : game.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager must have arguments, or getArguments() returns null
            // and getInt throws.
            if (fragment.getArguments().getInt("company") == index) {
                return fragment.getView();
            }
        }
        return null;
    }


    /** Back from the game to the main screen. */
    private void backToMain() {
        // Stop then start and resume, as when the game screen covered the main one and was closed;
        // idle runs the work posted on resume.
        controller.pause().stop().start().resume();
        idle();
    }

    /** The badge texts over one full cycle. */
    private Set<String> badgeCycle() {
        Set<String> shown = new HashSet<>();
        // Three steps of 2600 ms each; by the comment in the first test one text lasts 1500 + 500
        // + 500 = 2500 ms, so each step lands on the next text with 100 ms to spare. The set
        // ignores the order.
        for (int i = 0; i < 3; i++) {
            pass(2600);
            shown.add(badge());
        }
        return shown;
    }

    @Test
    public void launcherOpensMainScreenWithCyclingBadge() throws Exception {
        launch();
        View root = activity.getWindow().getDecorView();
        List<String> texts = AppLauncher.texts(root);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.app_name)));
        assertTrue(texts.toString(), texts.contains("Can you name every logo?"));
        assertTrue(texts.toString(), texts.contains("spread_inside"));
        assertTrue(texts.toString(), texts.contains("Invite friends"));
        // The badge text is a label, a newline, then a value; on a fresh board 0 of 205 logos are
        // solved.
        assertEquals("right_icon\n0/205", badge());
        // 1.5 s wait, 0.5 s shrink, 0.5 s grow: then the next text
        pass(2600);
        assertEquals("radio\n2/6", badge());
        pass(2600);
        assertEquals("screen\n0", badge());
        pass(2600);
        assertEquals("right_icon\n0/205", badge());
        AppLauncher.save(root, new File("target/main-screen.png"));
    }

    @Test
    public void launcherOnTopOfRunningTaskClosesTheSecondCopy() {
        // Built without create() so the shadow can report "not task root" before onCreate runs.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launcherIntent());
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        // The second copy finishes before its layout is set, so the play button is never found.
        assertNull(second.get().findViewById(R.id.mainActivity__playButton));
    }

    @Test
    public void playOpensLevelList() {
        launch();
        activity.findViewById(R.id.mainActivity__playButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseLevelActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void badgeAndStatisticsButtonShowWhatWasPlayed() throws Exception {
        launch();
        // Solving logo 0 of level 1 with one correct typed answer.
        GamePlayTest.type(page(openGame(1, 0), 0), "RED CIRCLE");
        backToMain();
        // Both the badge and the statistics button must open the same dialog with the same
        // figures.
        for (int opener : new int[]{R.id.mainActivity__playButtonBadge, R.id.mainActivity__statisticsButton}) {
            Dialog dialog = tap(opener);
            assertEquals("1 / 205", value(dialog, R.id.stats__logosSolvedValue));
            assertEquals("1", value(dialog, R.id.stats__totalAttemptsValue));
            assertEquals("1", value(dialog, R.id.stats__perfectAttemptsValue));
            // One perfect answer is worth 75 points.
            assertEquals("75", value(dialog, R.id.stats__pointsValue));
            assertEquals("2 / 6", value(dialog, R.id.stats__levelsUnlockedValue));
            assertEquals("0 / 6", value(dialog, R.id.stats__levelsCompletedValue));
            assertEquals("0", value(dialog, R.id.stats__solveValue));
            AppLauncher.save(dialog.getWindow().getDecorView(), new File("target/stats.png"));
            // Cancel and idle so the next iteration's lookup finds only the freshly opened dialog.
            dialog.cancel();
            idle();
        }
    }

    @Test
    public void resetAsksAndOnlyYesWipesProgress() throws Exception {
        launch();
        GamePlayTest.type(page(openGame(1, 0), 0), "RED CIRCLE");
        backToMain();
        tap(R.id.mainActivity__statisticsButton).findViewById(R.id.stats__resetGameProgress).performClick();
        idle();
        // Presses logger2_button, not the confirm button, in the confirmation dialog; the
        // following checks expect 75 points and 1/205 to survive.
        dialogWith(R.id.logger2_confirmButton).findViewById(R.id.logger2_button).performClick();
        idle();
        assertEquals("75", value(tap(R.id.mainActivity__statisticsButton), R.id.stats__pointsValue));
        assertEquals(new HashSet<>(Arrays.asList("right_icon\n1/205", "radio\n2/6", "screen\n75")), badgeCycle());

        Dialog stats = tap(R.id.mainActivity__statisticsButton);
        stats.findViewById(R.id.stats__resetGameProgress).performClick();
        idle();
        Dialog confirm = dialogWith(R.id.logger2_confirmButton);
        AppLauncher.save(confirm.getWindow().getDecorView(), new File("target/confirm.png"));
        // The confirm button wipes progress and, per the next check, also closes the statistics
        // dialog behind it.
        confirm.findViewById(R.id.logger2_confirmButton).performClick();
        idle();
        assertFalse(stats.isShowing());
        // The unlocked-level count stays at 2/6 after the reset, while the solved count and points
        // fall to 0.
        assertEquals(new HashSet<>(Arrays.asList("right_icon\n0/205", "radio\n2/6", "screen\n0")), badgeCycle());
        Dialog reopened = tap(R.id.mainActivity__statisticsButton);
        assertEquals("0 / 205", value(reopened, R.id.stats__logosSolvedValue));
        assertEquals("0", value(reopened, R.id.stats__pointsValue));
    }

    @Test
    public void resetAfterSolvedLevelZeroesEveryCountAndLocksLaterLevels() throws Exception {
        launch();
        // the special level -1 (open from the start): four typed answers, the last logo by the solve hint
        String[] answers = {"CRESCENT", "SEMI-CIRCLE", "BLACK CROSS", "BROWN OVAL"};
        GameWrapperActivity game = openGame(-1, 0);
        ViewPager pager = game.findViewById(R.id.pager);
        // For each answer, type on page i, then move the pager to i + 1 and idle so that the next
        // page's fragment exists before page() looks it up.
        for (int i = 0; i < answers.length; i++) {
            GamePlayTest.type(page(game, i), answers[i]);
            pager.setCurrentItem(i + 1);
            idle();
        }
        // The fifth logo (index 4) is solved through the hints dialog's solve option rather than
        // by typing.
        page(game, 4).findViewById(R.id.gameActivity__hintsButton).performClick();
        idle();
        dialogWith(R.id.hints__solveLayout).findViewById(R.id.hints__solveLayout).performClick();
        idle();
        backToMain();
        Dialog stats = tap(R.id.mainActivity__statisticsButton);
        // Four typed answers plus one hint make 5 solved; finishing level -1 gives 3/6 unlocked,
        // 1/6 completed and one solve hint used.
        assertEquals("5 / 205", value(stats, R.id.stats__logosSolvedValue));
        assertEquals("3 / 6", value(stats, R.id.stats__levelsUnlockedValue));
        assertEquals("1 / 6", value(stats, R.id.stats__levelsCompletedValue));
        assertEquals("1", value(stats, R.id.stats__solveValue));

        stats.findViewById(R.id.stats__resetGameProgress).performClick();
        idle();
        dialogWith(R.id.logger2_confirmButton).findViewById(R.id.logger2_confirmButton).performClick();
        idle();
        Dialog reopened = tap(R.id.mainActivity__statisticsButton);
        assertEquals("0 / 205", value(reopened, R.id.stats__logosSolvedValue));
        assertEquals("2 / 6", value(reopened, R.id.stats__levelsUnlockedValue));
        assertEquals("0 / 6", value(reopened, R.id.stats__levelsCompletedValue));
        // Every counter, including each hint kind, must read "0" after the reset.
        for (int id : new int[]{R.id.stats__totalAttemptsValue, R.id.stats__perfectAttemptsValue, R.id.stats__pointsValue,
                R.id.stats__randomLetterValue, R.id.stats__categoryValue, R.id.stats__selectedLetterValue,
                R.id.stats__removeExtraLettersValue, R.id.stats__selectedWordValue, R.id.stats__solveValue}) {
            assertEquals("0", value(reopened, id));
        }
        List<Integer> open = new ArrayList<>();
        for (Level level : LevelManager.getInstance().getLevels()) {
            if (level.isUnlocked()) {
                open.add(level.getLevel());
            }
        }
        // Only levels 1 and -1 stay unlocked, listed in the order getLevels() returns them.
        assertEquals(Arrays.asList(1, -1), open);
    }

    @Test
    public void signOutWithoutAConnectionStillStoresTheOptOutAndOffersSignIn() {
        launch();
        // Standalone buttons stand in for the layout's own; onSignOutClicked must hide the
        // sign-out one and show the sign-in one, which starts as GONE.
        Button signOut = new Button(activity);
        SignInButton signIn = new SignInButton(activity);
        signIn.setVisibility(View.GONE);
        activity.socialManager.onSignOutClicked(signOut, signIn);
        // The opt-out flag is read from NonResetableStorage, with false as the default when it is
        // missing.
        assertTrue(PreferenceUtils.getBoolean(new NonResetableStorage(activity), StatKey.GPS_SIGN_IN_CANCELED_OR_SIGNED_OUT, false));
        assertEquals(View.GONE, signOut.getVisibility());
        assertEquals(View.VISIBLE, signIn.getVisibility());
    }

    @Test
    public void backGoesThroughExitAdThenFinishes() {
        launch();
        // Back must start the exit ad activity and also finish the main screen.
        activity.onBackPressed();
        idle();
        assertEquals(TSExitAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
