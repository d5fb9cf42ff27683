package com.pelderix.interstitial;

import android.content.Context;

/**
 * Base of an ad source implement
 */
public abstract class AdBase {

    // Ad listener
    protected final AdListener adListener;

    /**
     * The listener is fixed at construction; subclasses report through adListener.
     */
    public AdBase(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * @return Ad source id
     */
    public abstract String getSourceId();

    public abstract void load(Context context);

    public abstract void show(Context context);

    public abstract boolean isReady();

    public abstract void destroy();
}
