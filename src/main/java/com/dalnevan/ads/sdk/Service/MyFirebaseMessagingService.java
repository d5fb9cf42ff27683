/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications and config reloads.
 * onMessageReceived reads the notification payload first, then the data payload's "loadConfig" and
 * "action" keys. Both the notification path and the "game" action end in sendNotification. It
 * resolves the activity to open, builds a one-shot PendingIntent, creates a channel on Android O
 * and later, and posts the notification. A "game" action reuses the title and body from the
 * notification payload, so a data-only message posts with an empty body and the app name as title.
 */
package com.dalnevan.ads.sdk.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.NotificationUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.WebGameActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The empty defaults are what a "game" action passes on when there is no notification
        // payload. sendNotification then swaps the empty title for the app name.
        String title = "";
        String msgBody = "";

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            msgBody = remoteMessage.getNotification().getBody();
            OtherUtil.LogErr("Message Notification Title: " + title);
            OtherUtil.LogErr("Message Notification Body: " + msgBody);

            // A notification payload with an empty or null body posts nothing here, though the
            // data checks below still run.
            if(!TextUtils.isEmpty(msgBody)) {
                sendNotification(title, msgBody, null, null);
            }
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> map = remoteMessage.getData();
            OtherUtil.LogErr("Message data payload: " + map);

            // Only the value "1", in any letter case, makes OtherUtil fetch the ad config again.
            String value = map.get("loadConfig");
            if(value != null && value.equalsIgnoreCase("1")) {
                OtherUtil.getAdConfig(this);
            }

            value = map.get("action");
            if(value != null && value.equalsIgnoreCase("game")) {
                // Passes WebGameActivity explicitly, which skips the manifest meta-data lookup.
                // Both posts use notification id 9, so this one replaces any notification already
                // posted above for the same message.
                sendNotificationEx(title, msgBody, WebGameActivity.class);
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void sendNotificationEx(String messageTitle, String messageBody, Class<?> cls) {
        sendNotification(messageTitle, messageBody, cls, null);
    }

    /**
     * Entries of extra are copied into the intent as string extras; no caller here passes a
     * non-null map.
     */
    private void sendNotification(String messageTitle, String messageBody, Class<?> cls, Map<String, String>extra) {

        Class gotoActivity = null;
        if(cls == null) {
            try {
                // With cls null, the target comes from the manifest meta-data entry
                // "MAIN_ACTIVITY_NAME", loaded by full class name. A missing meta-data bundle, key
                // or class throws inside the try and leaves gotoActivity null, so the method ends
                // below without a notification.
                ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                String mainActivityName = appInfo.metaData.getString("MAIN_ACTIVITY_NAME");
                gotoActivity = Class.forName(mainActivityName);
            } catch (Exception e) {
                e.printStackTrace();
                OtherUtil.LogErr(e.getLocalizedMessage());
            }
        }
        else {
            gotoActivity = cls;
        }

        if(gotoActivity == null) {
            OtherUtil.LogErr("firebase goto activity is null");
            return;
        }

        Intent intent = new Intent(this, gotoActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fixed action "firebase" lets the opened activity tell a notification tap from other
        // launches.
        intent.setAction("firebase");
        if(extra != null && extra.size() > 0) {
            for (Map.Entry<String,String> entry : extra.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        if(TextUtils.isEmpty(messageTitle)) {
            messageTitle = getString(TSResourceUtil.getString(this, "app_name"));
        }

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel id is the message title and its visible name is the body, so each
            // distinct title creates a separate channel.
            NotificationChannel channel = new NotificationChannel(messageTitle, messageBody, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLightColor(Color.BLUE);
            mNotifyMgr.createNotificationChannel(channel);
        }

        // The "channel info" id given here is overridden by setChannelId below, so on O and later
        // the notification lands in the channel created above.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel info")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), TSResourceUtil.getDrawable(this, "app_icon")))
                .setSmallIcon(TSResourceUtil.getDrawable(this, "app_icon"))
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setChannelId(messageTitle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        }

        // All defaults: sound, vibration and lights.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        // Because the id is fixed at 9, every posted notification replaces the previous one
        // instead of stacking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            mNotifyMgr.notify(9 , notificationBuilder.build());
        else
            mNotifyMgr.notify(9, notificationBuilder.getNotification());

        // After each posted notification a badge count of 1 goes to NotificationUtil and the
        // "get_cloud_msg" event is sent.
        NotificationUtil.setBadge2Samsung(this, 1);
        DotUtil.sendEvent("get_cloud_msg");
    }
}
