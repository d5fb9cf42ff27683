// Stand-in for the Facebook Audience Network SDK view MediaView: plain local behaviour, no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows the ad's media as a plain grey area. */
public class MediaView extends FrameLayout {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * The listener is kept but never called in this stub, while the Facebook MediaView reports
     * video play, pause and completion to it.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
