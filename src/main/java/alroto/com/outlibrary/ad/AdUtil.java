package alroto.com.outlibrary.ad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import alroto.com.outlibrary.util.SharedPref;

/**
 * Desc: out广告策略, filled from the ad config when the app starts
 */

public class AdUtil {

    private static final Map<String, AdModel> s_ad_models = new HashMap<>();

    /**
     * Stores the strategy of the out ad id, makes it the id the receiver reads ("ad_id") and keeps
     * the first call's time as the install time ("install_time").
     */
    public static synchronized void setAdModel(Context context, String adId, AdModel adModel) {
        s_ad_models.put(adId, adModel);
        SharedPref.setString(context, "ad_id", adId);
        if (SharedPref.getLong(context, "install_time", 0) == 0) {
            SharedPref.setLong(context, "install_time", System.currentTimeMillis());
        }
    }

    /**
     * An unknown, null or empty id gets a default model whose out ad is closed.
     */
    public static synchronized AdModel getAdModel(String adId) {
        AdModel adModel = adId == null ? null : s_ad_models.get(adId);
        return adModel != null ? adModel : new AdModel();
    }

}
