/*
 * Tests each ad view and cache that the ad layer offers on a bare Activity, without the quiz app.
 * Each test shows or builds a view, runs the main looper so the networks' load callbacks arrive,
 * then checks the texts shown, visibility, window placement or listener calls. Some tests save a
 * screenshot under target/ for inspection; no assertion reads those files. Reflection reaches the
 * private FB ad and listener of a splash view so that a network error can be delivered by hand.
 */
package com.dalnevan.ads.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dalnevan.ads.sdk.Strategy.TSPauseNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSPopWindowNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.Views.TSEmbNativeAdView;
import com.dalnevan.ads.sdk.Views.TSSplashNativeAdView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import fensavio.quiz.AppLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad views and caches that the ad layer offers its caller, with the stand-in networks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewsTest {

    /**
     * A fresh resumed Activity for each test, built in setUp.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loads the ad config from its file so the views find their placement ids before any of
        // them asks.
        OtherUtil.getAdConfig(activity);
    }

    @After
    public void tearDown() {
        // Reads the config file again after a test that set AdConfig statics by hand, such as
        // s_open_adt in the splash test.
        OtherUtil.getAdConfig(activity);
    }

    private static void idle() {
        // Runs the tasks due now without moving the clock, so delayed tasks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pauseDialogShowsTheAdAndOnlyContinueClosesIt() throws Exception {
        TSPauseNativeAdCache.showPauseAd(activity);
        // The ad loads through posted callbacks, so the dialog exists only after the looper runs.
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Screenshot for inspection; nothing asserts on the file.
        AppLauncher.save(root, new File("target/pause.png"));
        List<String> texts = AppLauncher.texts(root);
        assertTrue(texts.toString(), texts.contains("Ad fb_pause"));
        assertTrue(texts.toString(), texts.contains("Text of ad fb_pause"));
        assertTrue(texts.toString(), texts.contains("Open fb_pause"));
        // The media view must be shown, meaning it and each of its ancestors are visible, not just
        // present in the tree.
        assertTrue(findShown(root, MediaView.class));

        // A full Back press, down and then up. The dialog still showing means Back is ignored.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(dialog.isShowing());

        // The continue button is looked up by name in the ad layer's resources.
        dialog.findViewById(TSResourceUtil.getId(activity, "cdts_pause_view_ad_continue")).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popWindowShowsAtTheBottomAndItsCloseButtonAfterThePlacementTime() throws Exception {
        View root = activity.getWindow().getDecorView();
        // The first call loads the ad; the call after it has loaded shows it.
        TSPopWindowNativeAdCache.showPopWinAd(root, activity);
        idle();
        // No popup after the first call: that call only starts the load.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        TSPopWindowNativeAdCache.showPopWinAd(root, activity);
        idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        // The vertical bits are masked because the gravity may also carry horizontal flags.
        assertEquals(Gravity.BOTTOM, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertTrue(AppLauncher.texts(content).contains("Ad fb_pop"));

        View close = content.findViewById(TSResourceUtil.getId(activity, "cdts_pop_view_ad_close"));
        // Hidden at 2.8 s and visible by 3.2 s, so the close button appears between those two
        // times after the show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, close.getVisibility());
        AppLauncher.save(content.getRootView(), new File("target/popwin.png"));

        close.performClick();
        // The click dismisses synchronously; no idle is needed.
        assertFalse(popup.isShowing());
    }

    @Test
    public void embeddedViewInALayoutShowsItsAdAndCloseHidesIt() throws Exception {
        TSEmbNativeAdView adView = embeddedAdInALayout();
        // The view starts GONE and becomes shown only once its ad has loaded on idle.
        assertEquals(View.GONE, adView.getVisibility());
        idle();

        assertTrue(adView.isShown());
        assertTrue(AppLauncher.texts(adView).contains("Ad fb_embedded"));
        AppLauncher.save(activity.getWindow().getDecorView(), new File("target/embedded.png"));

        adView.findViewById(TSResourceUtil.getId(activity, "cdts_embedded_ad_close")).performClick();
        // Close hides the view at once and does not remove it.
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void aTapOnTheFbEmbeddedAdsCallToActionReachesTheAdAndHidesTheView() {
        TSEmbNativeAdView adView = embeddedAdInALayout();
        idle();
        // tap sends real touch events, so the FB ad's own click handling runs as it would for a
        // finger.
        AdsInAppTest.tap(adView.findViewById(TSResourceUtil.getId(activity, "cdts_embedded_ad_action")));
        // After the call-to-action the view hides itself.
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void splashViewLoadsFromEachNetworkAndTellsItsListener() throws Exception {
        // Facebook
        final int[] told = {0};
        TSSplashNativeAdView.OnAdLoadFinishListener listener = new TSSplashNativeAdView.OnAdLoadFinishListener() {
            @Override
            public void onAdLoad() {
                told[0]++;
            }
        };
        // Constructing the view starts its load. The listener is set before idle, so it is in
        // place when the load finishes.
        TSSplashNativeAdView fb = new TSSplashNativeAdView(activity, Robolectric.buildAttributeSet().build());
        fb.setOnAdLoadFinishListener(listener);
        idle();
        assertEquals(1, told[0]);
        assertTrue(AppLauncher.texts(fb).contains("Ad fb_splash"));

        // AdMob, after Facebook answers with an error
        TSSplashNativeAdView admob = new TSSplashNativeAdView(activity, Robolectric.buildAttributeSet().build());
        admob.setOnAdLoadFinishListener(listener);
        // The FB ad this view requested, read from its private field.
        NativeAd fbAd = (NativeAd) field(admob, "mNativeAd");
        NativeAdListener fbListener = (NativeAdListener) field(fbAd, "listener");
        // The error is delivered by hand. The view then falls back to AdMob and loads
        // admob_splash.
        fbAd.destroy();
        fbListener.onError(fbAd, new AdError(1001, "No fill"));
        idle();
        assertEquals(2, told[0]);
        assertTrue(AppLauncher.texts(admob).contains("Ad admob_splash"));

        // Adt
        AdConfig.s_open_adt = true;
        TSSplashNativeAdView adt = new TSSplashNativeAdView(activity, Robolectric.buildAttributeSet().build());
        adt.setOnAdLoadFinishListener(listener);
        idle();
        assertEquals(3, told[0]);
        assertTrue(AppLauncher.texts(adt).contains("Ad adt_splash"));

        // Placed in a layout so the saved screenshot shows the view laid out in a window.
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(adt);
        activity.setContentView(layout);
        idle();
        AppLauncher.save(activity.getWindow().getDecorView(), new File("target/splash_adt.png"));
    }

    private TSEmbNativeAdView embeddedAdInALayout() {
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        // Built with an empty attribute set, as if inflated from a layout with no attributes.
        TSEmbNativeAdView adView = new TSEmbNativeAdView(activity, Robolectric.buildAttributeSet().build());
        layout.addView(adView);
        return adView;
    }

    /**
     * Depth-first. Returns true at the first view of the type that is shown; a match hidden by any
     * ancestor is skipped.
     */
    private static boolean findShown(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findShown(group.getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only fields declared on the owner's own runtime class are found. A field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
