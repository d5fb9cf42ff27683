package com.dalnevan.ads.sdk.Bean;

import org.json.JSONObject;

/**
 * Strategy of one placement, read from its entry under "placements" in the ad config. Missing
 * keys take the defaults below; times are in ms except screenIntervalTime (minutes).
 */
public class TSPlacementIdBean {
    private String placeMent;
    private String adtId;
    private int pTime;
    private int pBack_Time;
    private boolean pBack;
    private boolean pBig;
    private boolean pAction;
    private boolean titleClickable;
    private boolean descClickable;
    private boolean pIconClickable;
    private int pCoverRate;
    private boolean usePreload;
    private int pVideoInvalTime;
    private int pInstlInvalTime;
    private boolean screenOpen;
    private int screenIntervalTime;
    private int screenNum;

    public TSPlacementIdBean(JSONObject json) {
        placeMent = json.optString("placeMent", "");
        adtId = json.optString("adtId", "");
        pTime = json.optInt("pTime", 0);
        pBack_Time = json.optInt("pBack_Time", 0);
        pBack = json.optBoolean("pBack", true);
        pBig = json.optBoolean("pBig", false);
        pAction = json.optBoolean("pAction", false);
        titleClickable = json.optBoolean("titleClickable", false);
        descClickable = json.optBoolean("descClickable", false);
        pIconClickable = json.optBoolean("pIconClickable", false);
        pCoverRate = json.optInt("pCoverRate", 0);
        usePreload = json.optBoolean("usePreload", false);
        pVideoInvalTime = json.optInt("pVideoInvalTime", 0);
        pInstlInvalTime = json.optInt("pInstlInvalTime", 0);
        screenOpen = json.optBoolean("screenOpen", false);
        screenIntervalTime = json.optInt("screenIntervalTime", 0);
        screenNum = json.optInt("screenNum", 0);
    }

    public String getPlaceMent() {
        return placeMent;
    }

    public String getAdtId() {
        return adtId;
    }

    public int getPTime() {
        return pTime;
    }

    public int getPBack_Time() {
        return pBack_Time;
    }

    public boolean getPBack() {
        return pBack;
    }

    public boolean getPBig() {
        return pBig;
    }

    public boolean getPAction() {
        return pAction;
    }

    public boolean getTitleClickable() {
        return titleClickable;
    }

    public boolean getDescClickable() {
        return descClickable;
    }

    public boolean getPIconClickable() {
        return pIconClickable;
    }

    public int getPCoverRate() {
        return pCoverRate;
    }

    public boolean getUsePreload() {
        return usePreload;
    }

    public int getPVideoInvalTime() {
        return pVideoInvalTime;
    }

    public int getPInstlInvalTime() {
        return pInstlInvalTime;
    }

    public boolean getScreenOpen() {
        return screenOpen;
    }

    public int getScreenIntervalTime() {
        return screenIntervalTime;
    }

    public int getScreenNum() {
        return screenNum;
    }
}
