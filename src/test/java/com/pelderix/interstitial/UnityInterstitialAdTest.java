/*
 * Tests of video ads through the Unity adapter under Robolectric. setUp builds a plain activity
 * and passes it to TSAdProxy's onCreate before each test; one test goes through
 * TSAdProxy.showVideoAd and reads counters and impressions from shared preferences, the others
 * build UnityInterstitialAd directly with a recorder listener that appends each callback to
 * events. After each UnityAds load or show the tests call idle() so queued main-looper work,
 * listener callbacks included, runs before the checks. Failure codes are compared as the strings
 * the listener receives.
 */
package com.pelderix.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** TSAdProxy.showVideoAd through the Unity adapter, and the errors the adapter reports. */
@RunWith(RobolectricTestRunner.class)
public class UnityInterstitialAdTest {

    private Activity activity;
    /**
     * Callbacks in arrival order: "loaded", "clicked", "closed" or the failure code.
     */
    private final List<String> events = new ArrayList<>();
    private final AdListener recorder = new AdListener() {
        @Override
        public void onAdLoaded(AdBase ad) {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(AdBase ad, String code) {
            events.add(code);
        }

        @Override
        public void onAdClicked(AdBase ad) {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() {
        // setup() brings the activity to resumed, so show calls get a live Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the launcher activity does: reads the ad config and initialises Unity Ads.
        TSAdProxy.getInstance().onCreate(activity);
    }

    private static void idle() {
        // Runs the main-looper tasks due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showVideoAdShowsTheVideoAndTracksReadyImpressionAndClick() throws Exception {
        TSAdProxy.getInstance().showVideoAd(activity);
        idle();

        SharedPreferences tracker = activity.getSharedPreferences("ad_tracker", Context.MODE_PRIVATE);
        // One ready report for unity_video is counted under this key.
        assertEquals(1, tracker.getInt("ready_3_unity_video", 0));
        // Impressions are stored as a JSON array string; the "[]" default makes a missing entry
        // parse as empty.
        JSONArray impressions = new JSONArray(activity.getSharedPreferences("ad_event_report", Context.MODE_PRIVATE)
                .getString("/at/impr", "[]"));
        assertEquals(1, impressions.length());
        assertEquals("unity_video", impressions.getJSONObject(0).getString("placement"));

        // The viewer taps the video: Unity tells its listener.
        Field field = UnityAds.class.getDeclaredField("listener");
        // The extended listener sits in a private static field of UnityAds; reading it lets the
        // test fire a click as the SDK would.
        field.setAccessible(true);
        ((IUnityAdsExtendedListener) field.get(null)).onUnityAdsClick("unity_video");
        assertEquals(1, tracker.getInt("click_3_unity_video_3", 0));
    }

    @Test
    public void anotherPlacementFinishingDoesNotCloseThisAd() {
        // A second placement Unity can load and show beside unity_video.
        AdConfigHelper.addPlacement(new AdPlacement("unity_rewarded", false));
        new UnityInterstitialAd(AdConfigHelper.getPById("unity_video"), "unity_video", recorder).load(activity);
        UnityAds.load("unity_rewarded");
        idle();
        UnityAds.show(activity, "unity_rewarded");
        idle();
        // Finishing another placement must not reach this ad's listener as a close.
        assertFalse(events.contains("closed"));
    }

    @Test
    public void withoutAContextLoadAndShowReport2008() {
        UnityInterstitialAd ad = new UnityInterstitialAd(AdConfigHelper.getPById("unity_video"), "unity_video", recorder);
        // With a null context both calls fail with 2008, one event each, and nothing is thrown.
        ad.load(null);
        ad.show(null);
        assertEquals(Arrays.asList("2008", "2008"), events);
    }

    @Test
    public void notReadyNotAnActivityAndAUnityErrorReport2001() {
        UnityInterstitialAd ad = new UnityInterstitialAd(AdConfigHelper.getPById("unity_video"), "unity_video", recorder);
        ad.load(activity);
        ad.show(activity);
        // The placement was not ready yet: load reported nothing and show failed with 2001.
        assertEquals(Arrays.asList("2001"), events);

        UnityAds.load("unity_video");
        idle();
        // Once Unity readies the placement the waiting ad reports loaded; showing with an
        // application context instead of an Activity fails with 2001.
        ad.show(activity.getApplicationContext());
        assertEquals(Arrays.asList("2001", "loaded", "2001"), events);

        // A placement that is already ready is reported loaded at once.
        new UnityInterstitialAd(null, "unity_video", recorder).load(activity);
        // Index 3 follows "2001", "loaded", "2001".
        assertEquals("loaded", events.get(3));

        // Loading an empty placement id makes Unity report an error, which reaches the listener as
        // 2001.
        UnityAds.load("");
        idle();
        assertEquals("2001", events.get(events.size() - 1));
    }
}
