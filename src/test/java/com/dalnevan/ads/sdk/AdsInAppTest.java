/*
 * Runs the quiz app's activities under Robolectric and follows each ad job until an ad dialog is
 * shown, the exit screen opens or the config is reloaded. The static helpers here are shared with
 * AdRulesTest. launch and levelListAfterLaunch build activities, dialogWith and texts find an ad
 * by the texts it shows, closeAfterCountdown waits out the close button, and idle and idleFor step
 * the main looper's fake clock. Nearly every test depends on that clock, because ads load through
 * posted tasks and the countdown and inner ad checks through delayed ones.
 */
package com.dalnevan.ads.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnevan.ads.sdk.Service.MyFirebaseMessagingService;
import com.dalnevan.ads.sdk.Service.TSRunService;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSExitNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSInnerNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;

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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import alroto.com.outlibrary.receive.LockScreenReceiver;
import fensavio.quiz.AppLauncher;
import fensavio.quiz.activities.ChooseLevelActivity;
import fensavio.quiz.activities.LevelActivity;
import fensavio.quiz.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad layer's jobs as the app starts them, each up to an ad shown by the stand-in networks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppLauncher.ShadowRunningTasks.class, instrumentedPackages = "com.dalnevan.ads.sdk")
public class AdsInAppTest {

    /** The ad layer keeps singletons in statics; each test starts as a new process would. */
    @Before
    public void setUp() throws Exception {
        // Starts from a state in which no singleton, cached ad or ad id is left over from a
        // previous test.
        newProcess();
    }

    /** Later tests find the config as the app reads it from its file. */
    @After
    public void tearDown() {
        OtherUtil.getAdConfig(app());
    }

    /**
     * Reflection sets each named static to null, or to false for a boolean, so the next
     * getInstance or cache call builds anew. The ad ids are emptied here; launch loads them from
     * the config file again, as the fb_instl ad in the launch test shows.
     */
    static void newProcess() throws Exception {
        resetStatics(TSAdProxy.class, "s_ad_proxy");
        resetStatics(TSRunService.class, "s_run_service");
        resetStatics(TSInnerNativeAdCache.class, "s_inner_ad_view", "s_inner_ad_view_ex");
        resetStatics(TSExitNativeAdCache.class, "s_is_ad_ready");
        // The pop cache is cleared through its own method rather than by reflection.
        TSPopNativeAdCache.clearCache();
        AdConfig.s_fb_exit_ad_id = "";
        AdConfig.s_fb_inner_ad_id = "";
        AdConfig.s_open_adt = false;
        TSAdStrategy.setInstlAdId("");
    }

    @Test
    public void launchLoadsTheConfigAndShowsTheFirstAdAndTheStartDialog() throws Exception {
        MainActivity main = launch().get();

        // One launch shows two dialogs together: the first ad and the start dialog that carries
        // the splash ad.
        Dialog ad = dialogWith("Ad fb_instl");
        assertTrue(texts(ad).containsAll(List.of("Text of ad fb_instl", "Open fb_instl")));
        Dialog start = dialogWith("Ad fb_splash");
        assertTrue(texts(start).contains("Open fb_splash"));
        AppLauncher.save(ad.getWindow().getDecorView(), new File("target/launch-ad.png"));
        // Launch also pins one shortcut and registers a receiver for USER_PRESENT; get(0) takes
        // the first receiver matched.
        assertEquals(1, app().getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).get(0) instanceof LockScreenReceiver);

        // The ad is closed before the start dialog's button, since both dialogs are showing.
        closeAfterCountdown(ad);
        ((AlertDialog) start).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(start.isShowing());
        assertFalse(main.isFinishing());
        // The Play button is shown, so the main screen is usable after both dialogs.
        assertTrue(main.findViewById(com.kazan.logo.quiz.R.id.mainActivity__playButton).isShown());
    }

    @Test
    public void multiActivityAdCountsDownClosesAndShowsThePreloadedAdInTheNextActivity() throws Exception {
        ActivityController<ChooseLevelActivity> list = levelListAfterLaunch();
        Dialog ad = dialogWith("Ad fb_instl");
        assertTrue(texts(ad).containsAll(List.of("Text of ad fb_instl", "Open fb_instl")));
        AppLauncher.save(ad.getWindow().getDecorView(), new File("target/multi-ad.png"));
        // The close button doubles as the countdown: it shows "3" and can't be clicked, and Back
        // is ignored meanwhile.
        TextView close = ad.findViewById(id("cdts_ad_close"));
        assertEquals("3", close.getText().toString());
        assertFalse(close.isClickable());
        back(ad);
        assertTrue(ad.isShowing());
        // After 1 s the text is "2". After 3.5 s in all it is empty and clickable, and Back then
        // closes the ad.
        idleFor(1000);
        assertEquals("2", close.getText().toString());
        idleFor(2500);
        assertEquals("", close.getText().toString());
        assertTrue(close.isClickable());
        back(ad);
        assertFalse(ad.isShowing());
        // The close starts the preload of the next ad, which this idle lets finish.
        idle();

        // The level grid opened from the list shows the ad preloaded on close, at once.
        ListView levels = list.get().findViewById(com.kazan.logo.quiz.R.id.chooseLevelList);
        // Clicks the first item with a view from the list's own adapter, which starts
        // LevelActivity by intent.
        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
        Intent next = shadowOf(app()).getNextStartedActivity();
        list.pause().stop();
        // Only create has run, and the dialog already exists, so the ad shown there is the
        // preloaded one and not a new load.
        ActivityController<LevelActivity> grid = Robolectric.buildActivity(LevelActivity.class, next).create();
        Dialog second = dialogWith("Ad fb_instl");
        // A different dialog from the first, not the same one shown again.
        assertTrue(second != ad);
        grid.start().resume();
        closeAfterCountdown(second);
        assertFalse(grid.get().isFinishing());
    }

    @Test
    public void aSecondMultiActivityAdWhileTheFbAdShowsOpensNoSecondDialog() throws Exception {
        ActivityController<ChooseLevelActivity> list = levelListAfterLaunch();
        Dialog ad = dialogWith("Ad fb_instl");
        // Counted before the second request. The same count afterwards means it opened no second
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        TSAdProxy.getInstance().showAdForMultiActivity(list.get());
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        closeAfterCountdown(ad);
    }

    @Test
    public void backOnTheMainScreenShowsThePreloadedExitAd() throws Exception {
        MainActivity main = launch().get();
        closeAfterCountdown(dialogWith("Ad fb_instl"));
        dialogWith("Ad fb_splash").dismiss();

        // Back on the main screen finishes it and starts the exit activity by intent.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent exit = shadowOf(app()).getNextStartedActivity();
        TSExitAdActivity screen = Robolectric.buildActivity(TSExitAdActivity.class, exit).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(AppLauncher.texts(root).containsAll(List.of("Ad fb_exit", "Text of ad fb_exit", "Open fb_exit")));
        AppLauncher.save(root, new File("target/exit-ad.png"));
        // The ad's close button finishes the exit screen.
        screen.findViewById(id("cdts_ad_close")).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void timedInnerAdShowsWhileTheAppIsInFront() throws Exception {
        ActivityController<MainActivity> main = launch();
        closeAfterCountdown(dialogWith("Ad fb_instl"));
        dialogWith("Ad fb_splash").dismiss();

        // None at 30 s and one at 70 s, so the first inner check falls between the two.
        idleFor(30 * 1000);
        assertNull(dialogWith("Ad fb_inner"));
        idleFor(40 * 1000);
        Dialog inner = dialogWith("Ad fb_inner");
        assertTrue(texts(inner).containsAll(List.of("Text of ad fb_inner", "Open fb_inner")));
        AppLauncher.save(inner.getWindow().getDecorView(), new File("target/inner-ad.png"));
        // Each inner show adds one to this SharedPref counter.
        assertEquals(1, SharedPref.getInt(app(), "INNER_AD_SHOW_TIMES", 0));
        closeAfterCountdown(inner);
        assertFalse(main.get().isFinishing());

        // Not while the app is behind; once it is in front again, at the next check.
        main.pause();
        idleFor(240 * 1000);
        assertNull(dialogWith("Ad fb_inner"));
        main.resume();
        // A check within 5 s of resume shows the ad.
        idleFor(5 * 1000);
        assertNotNull(dialogWith("Ad fb_inner"));
    }

    @Test
    public void innerAdCloseButtonDoesNothingBeforeThePlacementTimeInBothShowTypes() throws Exception {
        MainActivity main = launch().get();
        closeAfterCountdown(dialogWith("Ad fb_instl"));
        dialogWith("Ad fb_splash").dismiss();
        // Both show types, single and multi-activity, must keep the close button locked.
        for (boolean multi : new boolean[]{false, true}) {
            if (multi) {
                TSInnerNativeAdCache.showInnerAdForMultiActivity(main);
            } else {
                TSInnerNativeAdCache.showInnerAd(main);
            }
            idle();
            Dialog inner = dialogWith("Ad fb_inner");
            // tap and not performClick, because performClick runs the listener even on a view that
            // is not clickable.
            tap(inner.findViewById(id("cdts_ad_close")));
            assertTrue(inner.isShowing());
            closeAfterCountdown(inner);
        }
    }

    @Test
    public void configFileFillsTheConfigAndAPushWithLoadConfigReloadsIt() throws Exception {
        AdConfig.s_fb_exit_ad_id = "old_exit";
        // The push's "loadConfig" extra decides whether the config is read again.
        Intent push = new Intent(app(), MyFirebaseMessagingService.class).putExtra("loadConfig", "0");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // With "0" the value set by hand stays.
        assertEquals("old_exit", AdConfig.s_fb_exit_ad_id);

        push.putExtra("loadConfig", "1");
        // A new startId for the second command. With "1" the config is read again and the values
        // below come from the file.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 2);
        assertEquals("fb_exit,admob_exit", AdConfig.s_fb_exit_ad_id);
        assertEquals("fb_inner,admob_inner", AdConfig.s_fb_inner_ad_id);
        assertEquals(1, AdConfig.s_inner_ad_show_type);
        // Called here so the current instl id is taken from the reloaded config before it is read.
        TSAdStrategy.initInstlPId();
        assertEquals("fb_instl", TSAdStrategy.getInstlCurPid()[0]);
        // fb_instl's pTime and fb_inner's screen number come from the placement beans in the file.
        assertEquals(3000, TSAdStrategy.getInstance().getPlacementBean("fb_instl").getPTime());
        assertEquals(5, TSAdStrategy.getInstance().getPlacementBean("fb_inner").getScreenNum());
    }

    // ---- helpers shared with AdRulesTest ----

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<MainActivity> launch() {
        // Built from the package's launch intent, as the launcher starts the app. setup runs
        // create, start and resume, and idle then runs the loads, so the launch ad is already
        // showing on return.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return main;
    }

    /** Starts the app, closes its first ad and start dialog and taps Play: the level list opens. */
    static ActivityController<ChooseLevelActivity> levelListAfterLaunch() {
        ActivityController<MainActivity> main = launch();
        closeAfterCountdown(dialogWith("Ad fb_instl"));
        dialogWith("Ad fb_splash").dismiss();
        main.get().findViewById(com.kazan.logo.quiz.R.id.mainActivity__playButton).performClick();
        Intent toList = shadowOf(app()).getNextStartedActivity();
        // Main is paused and stopped before the list is built, the order Android uses when a new
        // activity covers the old one.
        main.pause().stop();
        ActivityController<ChooseLevelActivity> list = Robolectric.buildActivity(ChooseLevelActivity.class, toList).setup();
        idle();
        return list;
    }

    /** Waits out the close button's lock and countdown, then closes the ad with it. */
    static void closeAfterCountdown(Dialog ad) {
        // 3500 ms covers the countdown, which the multi-activity test shows ending between 1 s and
        // 3.5 s.
        idleFor(3500);
        TextView close = ad.findViewById(id("cdts_ad_close"));
        // Asserted first, so an ad whose countdown has not finished fails here instead of being
        // closed anyway by performClick.
        assertTrue(close.isClickable());
        close.performClick();
        idle();
        assertFalse(ad.isShowing());
    }

    /** Taps the view as a finger does: a view that is not clickable does nothing. */
    static void tap(View view) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; (1, 1) lies
        // inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** The showing dialog that shows the text, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dismissed dialogs, so only those still showing count. The
            // first match in the order shown is returned.
            if (dialog.isShowing() && texts(dialog).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    static List<String> texts(Dialog dialog) {
        return AppLauncher.texts(dialog.getWindow().getDecorView());
    }

    static void back(Dialog dialog) {
        // Both down and up are sent because a dialog acts on Back when the key comes up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static int id(String name) {
        // The ids are found by name at runtime because they belong to the ad layer's layouts.
        // getIdentifier returns 0 for an unknown name.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    static void idle() {
        // Runs the tasks due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Moves the fake clock forward by ms, running each delayed task as it comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void resetStatics(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Only boolean and reference fields are handled; setting null on any other primitive
            // field would make set throw.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }
}
