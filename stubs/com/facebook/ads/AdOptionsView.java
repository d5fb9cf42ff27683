// Stand-in for the Facebook Audience Network SDK view AdOptionsView (the AdChoices mark): plain local behaviour, no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
        setTextColor(0xFF757575);
    }
}
