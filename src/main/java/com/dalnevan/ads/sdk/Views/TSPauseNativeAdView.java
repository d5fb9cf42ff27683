/*
 * Shows a Facebook Audience Network native ad inside a modal Dialog, through a single instance
 * reached by getInstance. showNativePauseAd builds a fresh Dialog and binds its views, starts the
 * ad load, then shows the dialog straight away, so the layout's default content appears first.
 * When the load succeeds, the callback fills in the text and swaps Facebook's MediaView and
 * AdIconView into the cover and logo slots. Back presses and outside taps do not close the dialog;
 * only the continue row does. The placement is the server value from TSAdStrategy when non-empty,
 * otherwise AdConfig.s_fb_pause_ad_id.
 */
package com.dalnevan.ads.sdk.Views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暂停原生广告view/本类为单例
 * */

public class TSPauseNativeAdView {

    /**************************************基础属性**********************************************************************/
    private TSPlacementIdBean mPlacementIdBean;
    /**************************************广告View**********************************************************************/
    private FrameLayout ad_fl;
    private ImageView ad_bg;
    private ImageView ad_choice;
    private ImageView ad_icon;
    private ImageView ad_image;
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    /**
     * The one control whose click dismisses the dialog.
     */
    private LinearLayout ll_continue;

    /**
     * Replaced on every show; the listener of the newest one writes into the view fields.
     */
    private NativeAd m_NativeAd;

    /**
     * Event names sent through DotUtil for request, load, error and show.
     */
    private final String pause_ad_request = "pause_ad_request";
    private final String pause_ad_loaded = "pause_ad_loaded";
    private final String pause_ad_load_error = "pause_ad_load_error";
    private final String pause_ad_show = "pause_ad_show";


    public TSPauseNativeAdView() {
        // Looked up once, when getInstance first builds the object, and reused for every later
        // show.
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(AdConfig.s_fb_pause_ad_id);
    }
    /**************************************初始化View**********************************************************************/

    public void initView(Context context) {
        // Each call builds a new Dialog and rebinds every view field to it; a dialog from an
        // earlier call is not dismissed here.
        mPopDialog = new Dialog(context, TSResourceUtil.getStyle(context,"cdts_dialog_pop"));
        mPopDialog.setContentView(TSResourceUtil.getLayout(context,"cdts_pause_view"));

        ad_fl = (FrameLayout) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pasue_view_ad_fl"));
        ad_bg = (ImageView) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pause_view_ad_bg"));
        ad_choice = (ImageView) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pause_view_ad_choice"));
        ad_icon = (ImageView) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pause_view_ad_logo"));
        ad_image = (ImageView) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pause_view_ad_cover"));
        ad_title = (TextView) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pause_view_ad_title"));
        ad_desc = (TextView) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pause_view_ad_desc"));
        ad_open = (TextView) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pause_view_ad_action"));
        ll_continue = (LinearLayout) mPopDialog.findViewById(TSResourceUtil.getId(context,"cdts_pause_view_ad_continue"));

        // Together with the key listener, this leaves the continue row as the only way to close
        // the dialog.
        mPopDialog.setCanceledOnTouchOutside(false);
        mPopDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows back events that are not key repeats; the down and up of a normal press
                // both have repeat count 0, so the press never reaches the dialog's default
                // cancel.
                if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });



        ll_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popViewDismiss();
            }
        });

    }

    /**********************************Dialog***********************************************************************************/
    private Dialog mPopDialog;

    private void popViewDismiss() {
        // Null only before the first initView call.
        if (mPopDialog!=null) {
            mPopDialog.dismiss();
        }
    }

    /**********************************加载广告至UI***********************************************************************************/
    public synchronized void showNativePauseAd(Context context) {
        // initView must run before loadFbAd because the load callback writes into the fields it
        // sets; the dialog is shown right after the load starts, so on error it keeps the layout's
        // default content.
        OtherUtil.LogErr("show pause ad ");
        initView(context);
        loadFbAd(context);
        showAdDialog();
    }



    /**********************************创建广告对象***********************************************************************************/
    private String m_curPlacementId = "";
    private void loadFbAd(Context context) {

        // Server placement wins when non-empty: an empty placement falls back to the config id,
        // any other value is used directly.
        if ( mPlacementIdBean.getPlaceMent().equalsIgnoreCase("") ) {
            m_curPlacementId = AdConfig.s_fb_pause_ad_id;
        } else {
            m_curPlacementId = mPlacementIdBean.getPlaceMent();
        }
        OtherUtil.LogErr("loading pause ad:",m_curPlacementId);
        DotUtil.sendEvent(pause_ad_request);
        // The listener below captures this same context and passes it to initAdViews.
        m_NativeAd = new NativeAd(context,m_curPlacementId);
        m_NativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                OtherUtil.LogErr("load pause ad error code:"+adError.getErrorCode()+" msg:"+adError.getErrorMessage());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code",adError.getErrorCode());
                    jsonObject.put("msg",adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // No fallback network here; the dialog stays as shown.
                DotUtil.sendEventWithExtra(pause_ad_load_error,jsonObject);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load pause ad ready:"+m_curPlacementId);
                DotUtil.sendEvent(pause_ad_loaded);
                initAdViews(context);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // MediaCacheFlag.ALL asks the SDK to cache all media before reporting the ad as loaded.
        m_NativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * 初始化广告view
     * */
    private void initAdViews(Context context) {
        // The title slot shows the advertiser name, not the headline.
        ad_title.setText(m_NativeAd.getAdvertiserName());
        ad_desc.setText(m_NativeAd.getAdBodyText());
        ad_open.setText(m_NativeAd.getAdCallToAction());

        // The FB SDK draws the ad's images into its own views only: its MediaView takes the cover's
        // place and its AdIconView the logo's.
        MediaView mediaView = new MediaView(context);
        // The MediaView is inserted at ad_image's index with a copy of its layout params, which
        // moves ad_image one place later in drawing order; ad_image is not hidden. If ad_image is
        // not a direct child of ad_fl, indexOfChild gives -1 and the MediaView is appended.
        ad_fl.addView(mediaView, ad_fl.indexOfChild(ad_image), new FrameLayout.LayoutParams(ad_image.getLayoutParams()));
        AdIconView iconView = new AdIconView(context);
        ViewGroup iconParent = (ViewGroup) ad_icon.getParent();
        // The icon view goes into ad_icon's own parent at its index with copied params; ad_icon is
        // then hidden so only the AdIconView shows.
        iconParent.addView(iconView, iconParent.indexOfChild(ad_icon), new ViewGroup.LayoutParams(ad_icon.getLayoutParams()));
        ad_icon.setVisibility(View.GONE);

        List<View> clickableViews = new ArrayList<>();
        // Cover and icon are left out of this list because the MediaView and AdIconView are passed
        // to the registration separately.
        clickableViews.add(ad_title);
        clickableViews.add(ad_desc);
        clickableViews.add(ad_open);
        m_NativeAd.registerViewForInteraction(ad_fl, mediaView, iconView, clickableViews);
    }


    private void showAdDialog() {
        // The show event is sent before show(), so it counts even when show() throws, for example
        // on a finished Activity's context, and that exception is only printed.
        DotUtil.sendEvent(pause_ad_show);
        try {
            mPopDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private static TSPauseNativeAdView s_pause_ad_view = null;

    /**
     * Lazy single instance: the first call builds it and every later call reuses it, together with
     * the strategy bean fetched in its constructor.
     */
    public static TSPauseNativeAdView getInstance() {
        if (s_pause_ad_view == null) {
            s_pause_ad_view = new TSPauseNativeAdView();
        }
        return s_pause_ad_view;
    }


}
