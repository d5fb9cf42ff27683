package com.dalnevan.ads.sdk.Utils;

/**
 * Ad configuration, filled by OtherUtil.getAdConfig from res/raw/ad_config.json. The placement
 * strings read "fbId[,admobId]"; they default to "" because the views split them unchecked.
 */
public class AdConfig {
    public static String s_fb_exit_ad_id = "";
    public static String s_fb_inner_ad_id = "";
    public static String s_fb_pause_ad_id = "";
    public static String s_fb_pop_ad_id = "";
    public static String s_fb_splash_ad_id = "";
    public static String s_fb_embedded_ad_id = "";
    /** true = only the adt network is used. */
    public static boolean s_open_adt = false;
    /** 0 = inner ad in the activity that loaded it, 1 = in whichever activity is in front. */
    public static int s_inner_ad_show_type = 0;
    /** App key passed to AdtAds.init. */
    public static String s_adt_app_key = "";
    /** Game id passed to UnityAds.initialize. */
    public static String s_unity_game_id = "";
    /** Unity placement shown by TSAdProxy.showVideoAd. */
    public static String s_video_ad_id = "";
    /** Page opened by WebGameActivity. */
    public static String s_web_game_url = "";
    /** Latest version code; UpdateUtil offers an update when the installed one is lower. */
    public static int s_update_version_code = 0;
}
