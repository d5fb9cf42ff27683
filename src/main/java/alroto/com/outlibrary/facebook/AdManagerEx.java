package alroto.com.outlibrary.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import alroto.com.outlibrary.ad.OutConfig;
import alroto.com.outlibrary.point.DotUtil;
import alroto.com.outlibrary.util.Logger;
import alroto.com.outlibrary.util.SharedPref;

/**
 * Desc: 开屏后加载并展示facebook out广告
 */

public class AdManagerEx {

    private static AdManagerEx s_instance = null;

    public static synchronized AdManagerEx getInstence(Context context) {
        if (s_instance == null) {
            s_instance = new AdManagerEx();
        }
        s_instance.mContext = context;
        return s_instance;
    }

    private final String out_ad_request = "out_ad_request";
    private final String out_ad_loaded = "out_ad_loaded";
    private final String out_ad_load_error = "out_ad_load_error";
    private final String out_ad_show = "out_ad_show";
    private final String out_ad_show_error = "out_ad_show_error";
    private final String out_ad_click = "out_ad_click";

    private Context mContext;
    private String mAdId;
    private NativeAd mNativeAd;
    private Dialog mDialog;

    /**
     * 清掉上一次的广告, reads the out ad id
     */
    public void init() {
        dismiss();
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        mAdId = SharedPref.getString(mContext, "ad_id");
    }

    public void loadAd() {
        mNativeAd = new NativeAd(mContext, mAdId);
        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.d("out ad error code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                DotUtil.sendEvent(mContext, out_ad_load_error);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.d("out ad ready:" + mAdId);
                DotUtil.sendEvent(mContext, out_ad_loaded);
                showAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                DotUtil.sendEvent(mContext, out_ad_click);
                dismiss();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        Logger.d("start load out ad:" + mAdId);
        DotUtil.sendEvent(mContext, out_ad_request);
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * 全屏展示广告, the call to action shines (ADTextView)
     */
    private void showAd() {
        try {
            View view = LayoutInflater.from(mContext).inflate(getResId("layout", "out_ad_view"), null);
            MediaView ad_mediaview = (MediaView) view.findViewById(getResId("id", "out_ad_mediaview"));
            AdIconView ad_icon = (AdIconView) view.findViewById(getResId("id", "out_ad_icon"));
            TextView ad_title = (TextView) view.findViewById(getResId("id", "out_ad_title"));
            TextView ad_desc = (TextView) view.findViewById(getResId("id", "out_ad_desc"));
            TextView ad_open = (TextView) view.findViewById(getResId("id", "out_ad_open"));
            View ad_close = view.findViewById(getResId("id", "out_ad_close"));

            ad_title.setText(mNativeAd.getAdvertiserName());
            ad_desc.setText(mNativeAd.getAdBodyText());
            ad_open.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            ad_open.setText(mNativeAd.getAdCallToAction());
            ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(ad_open);
            mNativeAd.registerViewForInteraction(view, ad_mediaview, ad_icon, clickableViews);

            mDialog = new Dialog(mContext, getResId("style", "out_dialog_fullscreen"));
            mDialog.setContentView(view);
            // 不在activity中时, the ad needs an overlay window
            if (!(mContext instanceof Activity)) {
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            mDialog.show();

            SharedPref.setInt(mContext, OutConfig.SHOW_TIMES, SharedPref.getInt(mContext, OutConfig.SHOW_TIMES, 0) + 1);
            Logger.d("out ad show");
            DotUtil.sendEvent(mContext, out_ad_show);
        } catch (Exception e) {
            e.printStackTrace();
            mDialog = null;
            Logger.e("out ad show error:" + e.getMessage());
            DotUtil.sendEvent(mContext, out_ad_show_error);
        }
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private int getResId(String type, String name) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

}
