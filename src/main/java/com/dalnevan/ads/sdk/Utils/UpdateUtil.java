/*
 * Offers an app update when needed. It compares the installed version code with the latest version
 * code in the ad config. When the installed one is lower, it shows a dialog whose OK button opens
 * the app's store page through a market URI, and whose cancel button only closes the dialog.
 */
package com.dalnevan.ads.sdk.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class UpdateUtil {

    /**
     * Offers an update when the installed version code is below the latest one in the ad config.
     * Accepting opens the app's store page.
     */
    public static void checkUpdate(final Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An installed code equal to or above the configured one ends here. Installed 12
            // against a configured 12 shows nothing, while installed 12 against 13 goes on to the
            // dialog.
            if (info.versionCode >= AdConfig.s_update_version_code) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        OtherUtil.LogErr("update found:", AdConfig.s_update_version_code);
        // The message is the string resource named "ts_update_message", looked up by name at run
        // time.
        new AlertDialog.Builder(context)
                .setMessage(TSResourceUtil.getString(context, "ts_update_message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        // NEW_TASK is required when the context is not an activity; without it
                        // startActivity from such a context throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
