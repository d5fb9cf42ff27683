package com.dalnevan.ads.sdk.Utils;

import android.content.Context;

/**
 * Looks up the app's resources by name, so the SDK code needs no R class. An unknown name gives 0.
 */
public class TSResourceUtil {

    /**
     * An unknown layout name gives 0, and inflating 0 throws.
     */
    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * Returns the string's resource id, not its text.
     */
    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * Resolved in the app's package, so the resource must be in the app itself. A name that is
     * absent for this type gives 0.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
