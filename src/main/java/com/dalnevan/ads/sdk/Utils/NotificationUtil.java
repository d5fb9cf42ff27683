package com.dalnevan.ads.sdk.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class NotificationUtil {

    /**
     * Sets the app icon's badge on Samsung launchers, which read it from this broadcast. Other
     * launchers ignore it.
     */
    public static void setBadge2Samsung(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        ComponentName launcher = launchIntent.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
