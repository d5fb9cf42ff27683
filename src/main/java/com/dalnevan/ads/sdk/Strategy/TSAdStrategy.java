package com.dalnevan.ads.sdk.Strategy;

import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Holds the per-placement strategy beans and the interstitial placement ids from the ad config.
 */
public class TSAdStrategy {
    private static TSAdStrategy s_ad_strategy = null;

    /** "fbId[,admobId]" of the interstitial, set from the config. */
    private static String s_instl_ad_id = "";
    private static String[] s_instl_cur_pid = new String[]{""};
    private static final Random s_random = new Random();

    private final Map<String, TSPlacementIdBean> mPlacementBeans = new HashMap<>();
    private final TSPlacementIdBean mDefaultBean = new TSPlacementIdBean(new JSONObject());

    public static TSAdStrategy getInstance() {
        if (s_ad_strategy == null) {
            s_ad_strategy = new TSAdStrategy();
        }
        return s_ad_strategy;
    }

    /**
     * Replaces the beans with the entries of the config's "placements" object, keyed by the first
     * id of each placement string.
     */
    public void setPlacementBeans(JSONObject placements) {
        mPlacementBeans.clear();
        if (placements == null) {
            return;
        }
        Iterator<String> keys = placements.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject bean = placements.optJSONObject(key);
            if (bean != null) {
                mPlacementBeans.put(key, new TSPlacementIdBean(bean));
            }
        }
    }

    /**
     * Never null: an unknown, empty or null id gets the default bean, whose placement is "".
     */
    public TSPlacementIdBean getPlacementBean(String id) {
        TSPlacementIdBean bean = (id == null) ? null : mPlacementBeans.get(id);
        return bean != null ? bean : mDefaultBean;
    }

    public static void setInstlAdId(String instlAdId) {
        s_instl_ad_id = (instlAdId == null) ? "" : instlAdId;
    }

    /**
     * Splits the configured interstitial ids into the current pair: [0] FB, [1] AdMob when given.
     */
    public static void initInstlPId() {
        s_instl_cur_pid = s_instl_ad_id.split(",");
    }

    public static String[] getInstlCurPid() {
        return s_instl_cur_pid;
    }

    /**
     * Rolls the cover rate: true with a chance of coverRate percent.
     */
    public static boolean getCanClickable(int coverRate) {
        return s_random.nextInt(100) < coverRate;
    }
}
