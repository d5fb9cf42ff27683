/*
 * Puts home-screen shortcuts on the launcher, guarded by two boolean flags kept through
 * SharedPref. create is the entry point. When the app flag is unset, it asks ShortcutManager for a
 * pinned shortcut on API 26+, or broadcasts the legacy INSTALL_SHORTCUT intent on older releases.
 * Below API 26 it also broadcasts a second "Game Center" shortcut that opens WebGameActivity. Both
 * flags are set to true at the end of each create call that returns normally, so later calls skip
 * both branches; hasShortcut and hasGameCenterShortcut only read those flags.
 */
package com.dalnevan.ads.sdk.Utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.dalnevan.ads.sdk.WebGameActivity;

public class ShortcutUtil {

    /**
     * icon is a drawable resource id for the app shortcut and cls is the Activity it launches; the
     * Game Center shortcut uses neither and brings its own icon and WebGameActivity.
     */
    public static void create(Context context,int icon,Class<?> cls) {
        if (!hasShortcut(context)) {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {   //Android 8.0+ 桌面快捷方式
                createPinnedShortcut(context,icon,cls);
            } else {
                createShortcut(context,icon,cls);
            }
        }
        // The Game Center shortcut is attempted only below API 26; on 26+ it is never built, yet
        // its flag is still written below.
        if (!hasGameCenterShortcut(context) && Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
            creatGameCenterShortCut(context);
        }
        // Both flags are written even if a request was unsupported, declined by the user or failed
        // inside a catch, so any later create call finds both set and does nothing.
        SharedPref.setBoolean(context,"cdts_app_create_shortcut",true);
        SharedPref.setBoolean(context,"cdts_game_create_shortcut",true);
    }

    /**
     * 创建Game center桌面快捷方式
     */
    private static void creatGameCenterShortCut(Context context) {
        // The label is fixed, and the icon is a drawable looked up by name through TSResourceUtil
        // rather than the id passed to create. With no try/catch here, an exception from this
        // method reaches create's caller before the flags are written.
        String shortCutName = "Game Center";
        String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
        // 创建快捷方式的Intent
        Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);
        // 不允许重复创建
        shortcut.putExtra("duplicate", false);
        // 需要现实的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, TSResourceUtil.getDrawable(context,"web_game_icon2"));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // 快捷方式的动作
        Intent launcherIntent = new Intent();
        launcherIntent.setAction("webgame");
        launcherIntent.setClass(context, WebGameActivity.class);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        context.sendBroadcast(shortcut);
    }


    /**
     * 创建 Android 8.0+ 桌面快捷方式
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createPinnedShortcut(Context context,int icon,Class<?> cls) {
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo mAppInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String appName = manager.getApplicationLabel(mAppInfo).toString();
            ShortcutManager mShortcutManager = context.getSystemService(ShortcutManager.class);
            // If the manager were null, the call on the next line would throw and the catch below
            // would only print it.
            assert mShortcutManager != null;
            // On launchers that cannot pin, nothing is requested and no error is raised, yet
            // create still marks the shortcut as made.
            if (mShortcutManager.isRequestPinShortcutSupported()) {
                //设置包名和快捷方式的启动Activity
                Intent shortcutInfoIntent = new Intent(context, cls);
                // ShortcutInfo requires its intent to carry an action, so a placeholder action is
                // set even though the explicit class picks the Activity.
                shortcutInfoIntent.setAction("action");
                // The app label serves as both the shortcut id and its short label, so repeated
                // requests all refer to the same shortcut id.
                ShortcutInfo info = new ShortcutInfo.Builder(context, appName)
                        .setIcon(Icon.createWithResource(context,icon))
                        .setIntent(shortcutInfoIntent)
                        .setShortLabel(appName)
                        .build();
                //快捷方式固定成功后的回调
                Intent shortcutCallbackIntent = mShortcutManager.createShortcutResultIntent(info);
                // Request code 0 means repeated calls reuse one PendingIntent, and the result
                // intent only fires after the user confirms the pin.
                PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */ 0,
                        shortcutCallbackIntent, /* flags */ PendingIntent.FLAG_IMMUTABLE);

                mShortcutManager.requestPinShortcut(info, successCallback.getIntentSender());
            }
        } catch (Exception e) {
            // Any failure, such as NameNotFoundException from getApplicationInfo, is only printed;
            // create carries on and sets the flag.
            e.printStackTrace();
        }
    }


    /**
     * 创建桌面快捷方式
     */
    private static void createShortcut(Context context,int icon,Class<?> cls) {
        try {
            // 获取当前应用名称
            PackageManager manager = context.getPackageManager();
            ApplicationInfo mAppInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String appName = manager.getApplicationLabel(mAppInfo).toString();
            // Legacy launcher broadcast: it has an effect only on launchers that handle it, and
            // nothing reports back whether the shortcut was made.
            String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
            // 创建快捷方式的Intent
            Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);
            // 不允许重复创建
            shortcut.putExtra("duplicate", false);
            // 需要现实的名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
            // 快捷方式的图标
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            // 快捷方式的动作
            Intent launcherIntent = new Intent();
            // Same placeholder action as the pinned path, so on every API level the shortcut
            // starts cls with an equivalent intent.
            launcherIntent.setAction("action");
            launcherIntent.setClass(context, cls);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
            // 发送广播
            context.sendBroadcast(shortcut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否已创建过桌面快捷方式
     */
    public static boolean hasShortcut(Context context) {
        // Defaults to false, so after a fresh install or cleared preferences create will try
        // again.
        return SharedPref.getBoolean(context,"cdts_app_create_shortcut",false);
    }

    public static boolean hasGameCenterShortcut(Context context) {
        // Read by create only below API 26, but written by every call that reaches the end of
        // create.
        return SharedPref.getBoolean(context,"cdts_game_create_shortcut",false);
    }
}
