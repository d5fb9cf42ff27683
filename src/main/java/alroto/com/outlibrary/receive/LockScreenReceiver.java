package alroto.com.outlibrary.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import java.util.Calendar;

import alroto.com.outlibrary.ad.AdModel;
import alroto.com.outlibrary.ad.AdUtil;
import alroto.com.outlibrary.ad.OutConfig;
import alroto.com.outlibrary.facebook.AdManagerEx;
import alroto.com.outlibrary.point.DotUtil;
import alroto.com.outlibrary.util.Logger;
import alroto.com.outlibrary.util.SharedPref;

/**
 * Desc: 屏幕监控receiver
 */

public class LockScreenReceiver extends BroadcastReceiver {

    private final String TAG = "tssdk";

    @Override
    public void onReceive(Context context, Intent intent) {
        String mAction = intent.getAction();
        //灭屏时不做处理
        if (mAction.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
        }
        //监听开屏
        else if (mAction.equals(Intent.ACTION_USER_PRESENT)) {

            //判断当前手机是否有电话接入，如果是不展示出去
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            switch (manager.getMode()) {
                //下面三种情况下，说明手机当前正在有电话操作
                case AudioManager.MODE_IN_CALL:  //手机接通电话
                case AudioManager.MODE_RINGTONE:  //来电响铃
                case AudioManager.MODE_IN_COMMUNICATION: //sip
                    return;

                default:
                    break;

            }

            Logger.d("ACTION_USER_PRESENT");

            String adID = SharedPref.getString(context, "ad_id");

            //上一次展示时间
            Long last_show_time = SharedPref.getLong(context, "last_show_time", 0);

            //每天展示的次数
            if (isNewDayRun(context)) {
                SharedPref.setInt(context, OutConfig.SHOW_TIMES, 0);
                SharedPref.setLong(context, "show_first_time", System.currentTimeMillis());
            }

            //过去已经展示过的次数
            int showNum = SharedPref.getInt(context, OutConfig.SHOW_TIMES, 0);
            AdModel adModel = AdUtil.getAdModel(adID);
            Logger.d(adModel.toString());

            //第一次加载广告时间
            Long time = SharedPref.getLong(context, "show_first_time", 0);
            //第一次开启时间
            Long installTime = SharedPref.getLong(context, "install_time", 0);

            Logger.d("广告ID = " + adID);
            if (TextUtils.isEmpty(adID)) {
                Logger.d("广告ID:" + adID);
                return;
            }


            //判断当前时间是否大于上一次展示时间加上设定间隔时间

            long intervalTime = System.currentTimeMillis() - last_show_time;
            if (intervalTime < 0) {
                Logger.d("广告间隔时间错误");
                SharedPref.setLong(context, "last_show_time", System.currentTimeMillis());
                return;
            } else if (intervalTime < adModel.screenIntervalTime) {
                Logger.d("未过广告间隔时间:" + (System.currentTimeMillis() - last_show_time) + "间隔:" + adModel.screenIntervalTime);
                return;
            }

            //判断过去时间展示的次数是否大于设定值，大于设定值时不展示
            if (showNum > adModel.screenNum) {
                Logger.d("超过最大次数： " + showNum);
                return;
            }


            //判断out是否开启
            if (adModel.screenOpen != 1) {
                Logger.d("未开out:" + adModel.screenOpen);
                return;
            }


            //判断开启时间是否小于设定的时间
            if (System.currentTimeMillis() - installTime < adModel.screenOpenTime) {
                Logger.d("开启时间:" + (System.currentTimeMillis() - installTime) + " 时间：" + adModel.screenOpenTime);
                return;
            }

            DotUtil.sendEvent(context, "out_ad_judge");
            SharedPref.setLong(context, "last_show_time", System.currentTimeMillis());
            Logger.d("进入了判断，准备加载广告");

            AdManagerEx.getInstence(context).init();
            AdManagerEx.getInstence(context).loadAd();
            if (time == 0) {
                Logger.d("设置第一次加载广告时间");
                SharedPref.setLong(context, "show_first_time", System.currentTimeMillis());
            }

        }
    }


    private boolean isNewDayRun(Context context) {
        //记录日期
        boolean change = false;
        // 获取当前日期
        Calendar calendar_now = Calendar.getInstance();
        int month_now = calendar_now.get(Calendar.MONTH);
        int day_now = calendar_now.get(Calendar.DAY_OF_MONTH);

        // 上次使用日期
        int month_data = SharedPref.getInt(context, "out_ad_run_month", 0);
        int day_data = SharedPref.getInt(context, "out_ad_run_day", 0);

        if (month_now != month_data || day_now != day_data) {
            SharedPref.setInt(context, "out_ad_run_month", month_now);
            SharedPref.setInt(context, "out_ad_run_day", day_now);
            change = true;
        }

        return change;
    }

}
