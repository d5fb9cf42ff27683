// Stand-in for the AdTiming SDK class AdInfo: plain local behaviour, no network.
package com.aiming.mdt.sdk.bean;

public class AdInfo {
    private final String title;
    private final String desc;
    private final String callToActionText;

    public AdInfo(String title, String desc, String callToActionText) {
        this.title = title;
        this.desc = desc;
        this.callToActionText = callToActionText;
    }

    /** The stand-in serves no icons; null leaves an image loader's target empty. */
    public String getIconUrl() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToActionText() {
        return callToActionText;
    }
}
