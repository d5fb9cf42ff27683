/*
 * Robolectric tests of the out ad that LockScreenReceiver shows on an unlock broadcast. Each test
 * delivers ACTION_USER_PRESENT, then reads the shown dialog and the counters kept in SharedPref.
 * setOutAd stores the AdModel under "fb_out" whose values the tests vary: screenOpen, screenNum
 * (shows a day), screenIntervalTime and screenOpenTime (wait after install). Frames are paused and
 * idleFor moves the main looper by hand, so the call-to-action's shine only advances when a test
 * moves the clock.
 */
package alroto.com.outlibrary.receive;

import android.animation.AnimationHandler;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.dalnevan.ads.sdk.Service.TSRunService;
import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.TSAdProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import alroto.com.outlibrary.ad.AdModel;
import alroto.com.outlibrary.ad.AdUtil;
import alroto.com.outlibrary.ad.OutConfig;
import alroto.com.outlibrary.facebook.AdManagerEx;
import alroto.com.outlibrary.util.SharedPref;
import alroto.com.outlibrary.view.ADTextView;
import fensavio.quiz.AppLauncher;
import fensavio.quiz.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The out ad: an unlock that passes the receiver's checks loads and shows it; each unmet check stops it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppLauncher.ShadowRunningTasks.class)
public class LockScreenReceiverTest {

    /**
     * Milliseconds, to match the System.currentTimeMillis() stamps kept in SharedPref.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // The ad layer keeps singletons in statics; each test starts as a new process would.
        reset(TSAdProxy.class, "s_ad_proxy");
        reset(TSRunService.class, "s_run_service");
        reset(AdManagerEx.class, "s_instance");
        // The pop native ad cache is cleared as well, so no ad loaded in an earlier test is served
        // in the next.
        TSPopNativeAdCache.clearCache();
    }

    @Test
    public void unlockAfterLaunchShowsTheOutAdWithAShiningCallToAction() throws Exception {
        // MainActivity starts as the launcher would start it, and the looper is idled so its
        // startup work is done before the unlock.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        pauseFrames();
        // The shipped config opens the out ad one day after install.
        SharedPref.setLong(app, "install_time", System.currentTimeMillis() - 2 * DAY);

        // Sent through the application, unlike unlockShowsAd, which calls onReceive on a new
        // receiver directly.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idleFor(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        View root = ad.getWindow().getDecorView();
        assertTrue(ad.isShowing());
        assertTrue(AppLauncher.texts(root).containsAll(List.of("Ad fb_out", "Text of ad fb_out", "Open fb_out")));
        // The first show of the day sets the counter to 1 and stamps last_show_time within the
        // last minute.
        assertEquals(1, SharedPref.getInt(app, OutConfig.SHOW_TIMES, 0));
        assertTrue(System.currentTimeMillis() - SharedPref.getLong(app, "last_show_time", 0) < MINUTE);

        ADTextView open = ad.findViewById(id("out_ad_open"));
        // The flag is cleared first, so a redraw seen after 2800 ms proves the shine is running.
        shadowOf(open).clearWasInvalidated();
        idleFor(2800);
        assertTrue(shadowOf(open).wasInvalidated());
        AppLauncher.save(root, new File("target/out-ad.png"));

        ad.findViewById(id("out_ad_close")).performClick();
        assertFalse(ad.isShowing());
        // The shine ends with its current round once the ad is closed.
        idleFor(1000);
        shadowOf(open).clearWasInvalidated();
        idleFor(4000);
        assertFalse(shadowOf(open).wasInvalidated());
    }

    @Test
    public void aResizedCallToActionShinesWithOneLoop() {
        ADTextView open = new ADTextView(app);
        // Counts the animations already running, so the assertion sees only the change: laying the
        // view out at two widths must leave one loop, not one per size.
        int running = AnimationHandler.getAnimationCount();
        open.layout(0, 0, 200, 40);
        open.layout(0, 0, 300, 40);
        assertEquals(running + 1, AnimationHandler.getAnimationCount());
    }

    @Test
    public void aCallNoAdIdAClosedOutAdOrANewInstallStopsTheAd() {
        // Open, 3 a day, no interval, one day after install; install two days back, so each check
        // below is the only one that fails.
        setOutAd(1, 3, 0, DAY);
        SharedPref.setLong(app, "install_time", System.currentTimeMillis() - 2 * DAY);

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Each of these modes, a call, ringing or a voice call, stops the ad.
        for (int mode : new int[]{AudioManager.MODE_IN_CALL, AudioManager.MODE_RINGTONE, AudioManager.MODE_IN_COMMUNICATION}) {
            audio.setMode(mode);
            assertFalse(unlockShowsAd());
        }
        audio.setMode(AudioManager.MODE_NORMAL);

        SharedPref.setString(app, "ad_id", "");
        assertFalse(unlockShowsAd());
        // screenOpen 0 turns the out ad off.
        setOutAd(0, 3, 0, DAY);
        assertFalse(unlockShowsAd());
        setOutAd(1, 3, 0, DAY);
        // Installed a minute less than a day ago, so screenOpenTime of DAY is not yet reached; at
        // 1010 a minute more than a day has passed and the ad shows.
        SharedPref.setLong(app, "install_time", System.currentTimeMillis() - DAY + MINUTE);
        assertFalse(unlockShowsAd());

        SharedPref.setLong(app, "install_time", System.currentTimeMillis() - DAY - MINUTE);
        assertTrue(unlockShowsAd());
    }

    @Test
    public void theAdWaitsItsIntervalKeepsToTheDailyNumberAndCountsAgainOnANewDay() {
        // Two a day, a 30-minute interval and no wait after install.
        setOutAd(1, 2, 30 * MINUTE, 0);
        Calendar today = Calendar.getInstance();
        // Today is recorded as the run day, so the first unlock counts on today's tally instead of
        // starting a new day.
        SharedPref.setInt(app, "out_ad_run_month", today.get(Calendar.MONTH));
        SharedPref.setInt(app, "out_ad_run_day", today.get(Calendar.DAY_OF_MONTH));

        assertTrue(unlockShowsAd());
        // The second unlock falls inside the 30 minutes; moving the last show 31 minutes back
        // passes the interval and the count reaches 2.
        assertFalse(unlockShowsAd());
        SharedPref.setLong(app, "last_show_time", System.currentTimeMillis() - 31 * MINUTE);
        assertTrue(unlockShowsAd());
        assertEquals(2, SharedPref.getInt(app, OutConfig.SHOW_TIMES, 0));

        // A last show in the future (the clock was set back) starts the interval again from now.
        SharedPref.setLong(app, "last_show_time", System.currentTimeMillis() + DAY);
        assertFalse(unlockShowsAd());
        assertTrue(SharedPref.getLong(app, "last_show_time", 0) <= System.currentTimeMillis());

        // More shows today than the daily number stop it, until the day changes.
        SharedPref.setLong(app, "last_show_time", 0);
        // Three shows stand against a daily number of 2; recording yesterday as the run day makes
        // the next unlock a new day, so the count restarts at 1.
        SharedPref.setInt(app, OutConfig.SHOW_TIMES, 3);
        assertFalse(unlockShowsAd());
        today.add(Calendar.DAY_OF_MONTH, -1);
        SharedPref.setInt(app, "out_ad_run_month", today.get(Calendar.MONTH));
        SharedPref.setInt(app, "out_ad_run_day", today.get(Calendar.DAY_OF_MONTH));
        assertTrue(unlockShowsAd());
        assertEquals(1, SharedPref.getInt(app, OutConfig.SHOW_TIMES, 0));
    }

    private void setOutAd(int open, int num, long interval, long openTime) {
        AdModel model = new AdModel();
        model.screenOpen = open;
        model.screenNum = num;
        model.screenIntervalTime = interval;
        model.screenOpenTime = openTime;
        AdUtil.setAdModel(app, "fb_out", model);
    }

    /** Delivers an unlock to the receiver and lets the ad network answer; an ad shown is closed again. */
    private boolean unlockShowsAd() {
        pauseFrames();
        new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        idleFor(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        // getLatestDialog can return an ad dismissed by an earlier call, so a dialog that is not
        // showing counts as no ad.
        if (ad == null || !ad.isShowing()) {
            return false;
        }
        assertTrue(AppLauncher.texts(ad.getWindow().getDecorView()).contains("Ad fb_out"));
        // Dismissed, so the next call starts with no ad on screen.
        ad.dismiss();
        return true;
    }

    /** The shine runs as long as the ad is shown, so frames come only as the test moves the clock. */
    private static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private int id(String name) {
        // Looked up by name in the app's package; getIdentifier returns 0 when no such id exists.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Moves the clock a frame at a time, so the paused frames come as often as on a device. */
    private static void idleFor(long ms) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long passed = 0; passed < ms; passed += frame) {
            // The last step is cut short so exactly ms pass: with a 16 ms frame, 100 ms runs six
            // full steps and then one of 4 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, ms - passed)));
        }
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target writes the static field; setAccessible allows it when the field is
        // private.
        field.set(null, null);
    }
}
