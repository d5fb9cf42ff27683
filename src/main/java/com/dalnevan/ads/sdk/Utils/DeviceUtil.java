package com.dalnevan.ads.sdk.Utils;

import android.content.Context;

public class DeviceUtil {

    public static int dpTopx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
