package com.dalnevan.ads.sdk.Views;

/**
 * Inner ad for several activities: the loaded ad is kept and shown in whichever activity is in
 * front (OtherUtil.getInnerContext()), as TSInstlNativeAdViewEx does for the pop ad.
 */
public class TSInnerNativeAdViewEx extends TSInnerNativeAdView {

    /**
     * Calling the package-private super(true) is what selects multi-activity mode.
     */
    public TSInnerNativeAdViewEx() {
        super(true);
    }
}
