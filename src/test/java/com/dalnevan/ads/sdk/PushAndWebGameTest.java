/*
 * Robolectric tests that start the messaging service with push intents and read the results from
 * the shadow notification manager, the app's recorded broadcasts and the log lines under tag
 * TSSDK. push() builds the service and hands it one start command; notifications() reads posted
 * notifications by id; assertWebGameShown() builds the web game activity from a given intent and
 * checks the page its WebView last loaded. AdConfig.s_web_game_url is static state that outlives a
 * test, so the web game tests blank it first. app() and id() come from AdsInAppTest.
 */
package com.dalnevan.ads.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import com.dalnevan.ads.sdk.Service.MyFirebaseMessagingService;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import fensavio.quiz.activities.MainActivity;

import static com.dalnevan.ads.sdk.AdsInAppTest.app;
import static com.dalnevan.ads.sdk.AdsInAppTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages end in a notification (the main screen, or the web game); the web game screen opens
 * from that notification and from the Game Center shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndWebGameTest {

    /**
     * Both the game push and the shortcut must end on this page, which sits in the app's raw
     * resources.
     */
    private static final String WEB_GAME_URL = "file:///android_res/raw/web_game.html";

    @Test
    public void notificationPushPostsANotificationThatOpensTheMainScreenSetsTheBadgeAndSendsTheEvent() {
        push("Big news", "New logos are in");

        // Notification id 9 is where the service posts; getNotification returns null if nothing
        // was posted under it, which the empty-body case relies on.
        Notification n = notifications().getNotification(9);
        assertEquals("Big news", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New logos are in", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow exposes the Intent wrapped in the PendingIntent, so its target and action are
        // checked without firing it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("firebase", open.getAction());

        // Index 0: the badge update is the first broadcast this test's fresh application sent.
        Intent badge = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        // Default 0 makes a missing extra fail; one push gives a count of 1.
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        // Events are seen only as logcat lines, which ShadowLog records by tag.
        assertTrue(ShadowLog.getLogsForTag("TSSDK").stream().anyMatch(log -> log.msg.equals("event:get_cloud_msg")));
    }

    @Test
    public void anEmptyTitleGivesTheAppNameAndAnEmptyBodyPostsNothing() {
        // An empty title falls back to the app_name string.
        push("", "New logos are in");
        assertEquals(app().getString(com.kazan.logo.quiz.R.string.app_name),
                notifications().getNotification(9).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Clear the first notification so the next check sees only what the empty-body push posts.
        app().getSystemService(NotificationManager.class).cancelAll();
        push("Big news", "");
        assertNull(notifications().getNotification(9));
    }

    @Test
    public void gamePushReloadsTheConfigAndItsNotificationOpensTheWebGame() {
        // Blank the URL so only the reload asked for by loadConfig "1" can set it.
        AdConfig.s_web_game_url = "";
        Intent push = new Intent(app(), MyFirebaseMessagingService.class)
                .putExtra("action", "game").putExtra("loadConfig", "1");
        // Flags 0, start id 1; the URL is checked right after, so the reload has finished by the
        // time startCommand returns.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        assertEquals(WEB_GAME_URL, AdConfig.s_web_game_url);

        Intent open = shadowOf(notifications().getNotification(9).contentIntent).getSavedIntent();
        assertEquals(WebGameActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("firebase", open.getAction());
        // The notification's intent must also bring up the game page.
        assertWebGameShown(open);
    }

    @Test
    public void gameCenterShortcutOpensTheWebGameBeforeTheConfigIsRead() {
        // Blank again: the page must load even though no reload set the URL.
        AdConfig.s_web_game_url = "";
        // The intent the shortcut keeps and the launcher replays on a tap.
        Intent shortcut = new Intent().setAction("webgame").setClass(app(), WebGameActivity.class);
        assertWebGameShown(shortcut);
        assertTrue(ShadowLog.getLogsForTag("TSSDK").stream().anyMatch(log -> log.msg.equals("event:web_game_open_webgame")));
    }

    /**
     * Title and body go under the extra keys FirebaseMessagingService defines; the service is
     * created and given the intent once.
     */
    private static void push(String title, String body) {
        Intent push = new Intent(app(), MyFirebaseMessagingService.class)
                .putExtra(FirebaseMessagingService.EXTRA_TITLE, title)
                .putExtra(FirebaseMessagingService.EXTRA_BODY, body);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class));
    }

    /** Robolectric's WebView draws no page, so the screen is checked by the page it loads. */
    private static void assertWebGameShown(Intent open) {
        // setup() takes the activity through create, start and resume and makes it visible.
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, open).setup().get();
        WebView web = game.findViewById(id("web_game_webview"));
        // isShown is true only when the WebView and all its ancestors are visible and attached.
        assertTrue(web.isShown());
        assertEquals(WEB_GAME_URL, shadowOf(web).getLastLoadedUrl());
    }
}
