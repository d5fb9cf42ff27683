/*
 * Checks the ad layer's counting and fallback rules while the quiz app runs under Robolectric.
 * Each test starts from newProcess and uses the shared helpers in AdsInAppTest, which drive
 * activities, find ad dialogs by their texts and step the main looper's clock. A test sets its
 * state in preferences, AdConfig statics or TSAdStrategy placement beans, either before or between
 * calls to TSAdProxy. It then reads the result from shown dialogs, SharedPref counters, the event
 * report preferences or TSSDK log lines. Time passes only through idle and idleFor, so every wait
 * in these tests is a step of the looper's fake clock.
 */
package com.dalnevan.ads.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSExitNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import fensavio.quiz.AppLauncher;
import fensavio.quiz.activities.ChooseLevelActivity;
import fensavio.quiz.activities.MainActivity;

import static com.dalnevan.ads.sdk.AdsInAppTest.app;
import static com.dalnevan.ads.sdk.AdsInAppTest.closeAfterCountdown;
import static com.dalnevan.ads.sdk.AdsInAppTest.dialogWith;
import static com.dalnevan.ads.sdk.AdsInAppTest.idle;
import static com.dalnevan.ads.sdk.AdsInAppTest.idleFor;
import static com.dalnevan.ads.sdk.AdsInAppTest.launch;
import static com.dalnevan.ads.sdk.AdsInAppTest.levelListAfterLaunch;
import static com.dalnevan.ads.sdk.AdsInAppTest.newProcess;
import static com.dalnevan.ads.sdk.AdsInAppTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the ad jobs rest on: the inner ad's daily cap and interval, the show counters, the
 * fallback from FB to AdMob and empty placement ids.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppLauncher.ShadowRunningTasks.class, instrumentedPackages = "com.dalnevan.ads.sdk")
public class AdRulesTest {

    @Before
    public void setUp() throws Exception {
        // Clears the ad layer's singletons and empties the ad ids, so nothing a previous test
        // counted, loaded or set affects the ad shown here.
        newProcess();
    }

    /** Later tests find the config as the app reads it from its file. */
    @After
    public void tearDown() {
        OtherUtil.getAdConfig(app());
    }

    @Test
    public void innerAdKeepsToTheDailyCapStartsAgainOnANewDayAndWaitsItsInterval() throws Exception {
        // Today's date. setInnerRunDay records it as the day the inner ad last ran, so the show
        // count set below counts as today's.
        Calendar day = Calendar.getInstance();
        setInnerRunDay(day);
        // Five shows already made today. At launch the cap is then reached.
        SharedPref.setInt(app(), "INNER_AD_SHOW_TIMES", 5);
        launch();
        // 70 s is past the point where timedInnerAdShowsWhileTheAppIsInFront sees its first inner
        // ad, so a null here means the cap held rather than that no check ran.
        idleFor(70 * 1000);
        assertNull(dialogWith("Ad fb_inner"));

        // The next day, while the app keeps running: the count starts again at the next check,
        // once the placement's interval (3 minutes) from the start has passed.
        day.add(Calendar.DATE, -1);
        // Calendar.add also rolls the month back on the 1st, and both month and day are stored, so
        // the stored day differs from today on any date.
        setInnerRunDay(day);
        // The clock is now 70 + 120 = 190 s after launch, past the 180 s interval counted from the
        // start.
        idleFor(120 * 1000);
        closeAfterCountdown(dialogWith("Ad fb_inner"));
        // 1 and not 6: the day change reset the count before this show.
        assertEquals(1, SharedPref.getInt(app(), "INNER_AD_SHOW_TIMES", 0));

        // The next one waits the placement's interval (3 minutes).
        idleFor(150 * 1000);
        // 150 s after the close, plus the 3.5 s closeAfterCountdown waits, is still under the 180
        // s interval.
        assertNull(dialogWith("Ad fb_inner"));
        // 60 s more brings the wait to about 213 s, past the interval, so the next check shows the
        // ad.
        idleFor(60 * 1000);
        assertNotNull(dialogWith("Ad fb_inner"));
        // Both shows of the new day are counted; the five from the earlier day are not.
        assertEquals(2, SharedPref.getInt(app(), "INNER_AD_SHOW_TIMES", 0));
    }

    @Test
    public void everyNthShowIsTheVideoAdAndTheInterstitialAsTheBeanSays() throws Exception {
        // Opening the list shows its own fb_instl ad. That dialog and the two from showAd are the
        // three dialog ads before the video's turn.
        ActivityController<ChooseLevelActivity> list = levelListAfterLaunch();
        // Video every 3rd show (ad_config.json): three ads, then the video, then an ad again.
        closeAfterCountdown(dialogWith("Ad fb_instl"));
        closeAfterCountdown(showAd(list.get()));
        closeAfterCountdown(showAd(list.get()));
        // Null means the request opened no fb_instl dialog at once. The impression report below
        // proves that the video took this turn rather than nothing showing.
        assertNull(showAd(list.get()));
        idle();
        assertNull(dialogWith("Ad fb_instl"));
        // The ad layer's impression report lives in the "ad_event_report" preferences under
        // "/at/impr". The empty default makes the check fail cleanly if nothing was reported.
        String impressions = app().getSharedPreferences("ad_event_report", Context.MODE_PRIVATE).getString("/at/impr", "");
        assertTrue(impressions.contains("unity_video"));
        // After the video's turn the count starts again and the dialog ad shows.
        closeAfterCountdown(showAd(list.get()));
        // Ends the list's lifecycle before the second start below, so its activity isn't left
        // resumed while a new one opens.
        list.pause().stop().destroy();

        // Interstitial every 2nd show: the pop view's ready ad waits, the interstitial loads.
        newProcess();
        // Loads the config file first; the bean set next then gives fb_instl an interstitial every
        // 2nd show with preloading on.
        OtherUtil.getAdConfig(app());
        TSAdStrategy.getInstance().setPlacementBeans(new JSONObject("{\"fb_instl\":{\"pInstlInvalTime\":2,\"usePreload\":true}}"));
        // Built without MainActivity, so the first ad comes from the list's own open, not from
        // launch.
        list = Robolectric.buildActivity(ChooseLevelActivity.class).setup();
        idle();
        closeAfterCountdown(dialogWith("Ad fb_instl"));
        closeAfterCountdown(showAd(list.get()));
        // The 2nd request is the interstitial's turn: no dialog opens at once, while the pop
        // view's ready ad is held back.
        assertNull(showAd(list.get()));
        idle();
        // Once the looper runs, the interstitial that loaded meanwhile shows as an fb_instl
        // dialog.
        closeAfterCountdown(dialogWith("Ad fb_instl"));
        // After that turn, a request shows a dialog at once again.
        assertNotNull(showAd(list.get()));
    }

    @Test
    public void adsFallBackFromFbToAdMobAndUseOnlyAdtWhenItIsOn() throws Exception {
        MainActivity main = launch().get();
        // The FB part before the comma is empty, so only the AdMob id remains and the ad must come
        // from AdMob.
        TSAdStrategy.setInstlAdId(",admob_instl");
        AdConfig.s_fb_exit_ad_id = ",admob_exit";
        // Set after the exit id changes, so the exit ad it prepares uses the AdMob-only id.
        TSAdProxy.getInstance().setExitContext(main);
        TSAdProxy.getInstance().showAdForMultiActivity(main);
        idle();
        Dialog ad = dialogWith("Ad admob_instl");
        assertTrue(texts(ad).containsAll(List.of("Text of ad admob_instl", "Open admob_instl")));
        // The exit screen also shows the AdMob ad, so the fallback holds for both the interstitial
        // and the exit ad.
        assertTrue(exitScreenTexts().contains("Ad admob_exit"));

        // With adt on, the exit ad comes from adt even though both an FB and an AdMob id are set
        // again.
        AdConfig.s_open_adt = true;
        AdConfig.s_fb_exit_ad_id = "fb_exit,admob_exit";
        TSAdProxy.getInstance().setExitContext(main);
        idle();
        assertTrue(exitScreenTexts().containsAll(List.of("Ad adt_exit", "Open adt_exit")));
    }

    @Test
    public void anExitAdWithABeanPlacementAndOneIdAsksNoAdMobWhenFbFails() throws Exception {
        // The bean gives fb_exit its own placement name, and the single id leaves no AdMob id
        // after it.
        TSAdStrategy.getInstance().setPlacementBeans(new JSONObject("{\"fb_exit\":{\"placeMent\":\"fb_exit_bean\"}}"));
        AdConfig.s_fb_exit_ad_id = "fb_exit";
        TSExitNativeAdCache.preLoadExitNativeAd(app());
        NativeAd fb = TSExitNativeAdCache.getNativeAd();
        // The FB NativeAd's private listener is read by reflection, so a no-fill error can be
        // delivered by hand as the network would send it.
        Field listener = NativeAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        fb.destroy();
        ((NativeAdListener) listener.get(fb)).onError(fb, new AdError(1001, "No fill"));
        idle();
        // Each TSSDK log line is checked, and a line mentioning an AdMob exit request fails the
        // test with that line as the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TSSDK")) {
            assertFalse(item.msg, item.msg.contains("pre_exit_ad_request_admob"));
        }
    }

    @Test
    public void anEmptyPlacementIdShowsNoAdAndBlocksNoLaterOne() throws Exception {
        MainActivity main = launch().get();
        AdConfig.s_fb_inner_ad_id = "";
        TSAdStrategy.setInstlAdId("");
        // The number of dialogs shown before the request. The same number after it means the empty
        // ids showed nothing, not even a blank dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        TSAdProxy.getInstance().showAdForMultiActivity(main);
        // 70 s covers the inner ad's first check as well, with the inner id also empty.
        idleFor(70 * 1000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // With a valid id again, the next request must show at once, proving the empty one left
        // nothing pending that blocks it.
        TSAdStrategy.setInstlAdId("fb_instl");
        TSAdProxy.getInstance().showAdForMultiActivity(main);
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Ad fb_instl"));
        // The failed attempt did not finish the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void anAdThatCannotBeShownIsNotRequestedOverAndOver() {
        // Both pop ad views load for a context that is no activity, so no show can succeed.
        OtherUtil.getAdConfig(app());
        // app() is the Application, not an activity, which is why no show can succeed.
        TSAdProxy.getInstance().showInterstitialAd(app());
        TSAdProxy.getInstance().showAdForMultiActivity(app());
        // Runs at most ten tasks. A layer that posted a new request after every failed show would
        // keep the looper busy past ten, and the idle check fails.
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Goes to the exit screen as Back on the main screen does and returns its texts. */
    private static List<String> exitScreenTexts() {
        // Starts the exit activity by intent. Robolectric records the intent, and the screen is
        // built from it below.
        TSAdProxy.getInstance().gotoExitActivity();
        Intent exit = shadowOf(app()).getNextStartedActivity();
        TSExitAdActivity screen = Robolectric.buildActivity(TSExitAdActivity.class, exit).setup().get();
        return AppLauncher.texts(screen.getWindow().getDecorView());
    }

    /** Asks for a multi-activity ad and returns the ad dialog it shows at once, if any. */
    private static Dialog showAd(ChooseLevelActivity list) {
        idle();
        // No idle follows the call, so only a dialog opened during the call itself counts as shown
        // at once.
        int before = ShadowDialog.getShownDialogs().size();
        TSAdProxy.getInstance().showAdForMultiActivity(list);
        // Returns the fb_instl dialog when the count grew, and null otherwise.
        return ShadowDialog.getShownDialogs().size() > before ? dialogWith("Ad fb_instl") : null;
    }

    private static void setInnerRunDay(Calendar day) {
        // The "out_library" preferences hold the month and day the inner ad last ran. commit
        // writes both synchronously, so the next check reads them.
        SharedPreferences out = app().getSharedPreferences("out_library", Context.MODE_PRIVATE);
        out.edit().putInt("inner_ad_run_month", day.get(Calendar.MONTH)).putInt("inner_ad_run_day", day.get(Calendar.DATE)).commit();
    }
}
