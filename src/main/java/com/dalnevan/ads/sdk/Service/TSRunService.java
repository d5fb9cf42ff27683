/*
 * Runs a repeating timer that shows the inner ad at a configured interval, capped per day. init
 * stores the context and starts a Handler loop that re-posts itself every 5 seconds. Each tick
 * compares the gap between m_curTime and m_preTime with m_intervalTime. Once the gap is reached,
 * it checks config, activity state and the daily count before calling TSInnerNativeAdCache. The
 * loop stops for good when the inner ad id is empty or the placement's screen switch is off,
 * because init acts only once per instance.
 */
package com.dalnevan.ads.sdk.Service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSInnerNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;

import java.util.Calendar;

public class TSRunService {

    /**
     * Created lazily on the first getInstance call; the handler field below is built at that
     * moment.
     */
    private static TSRunService s_run_service = null;

    public static TSRunService getInstance() {
        if(s_run_service == null) {
            s_run_service = new TSRunService();
        }
        return s_run_service;
    }

    private Context mContext;
    private final int MSG_WHAT = 1001;
    /**
     * 60000 ms until the placement bean supplies its own interval.
     */
    private long m_intervalTime = 60000;
    private long m_startTime = 0;
    private long m_preTime = 0;
    private long m_curTime = 0;

    private boolean mIsInited = false;
    public TSRunService() {
        OtherUtil.LogErr("run service start");
    }

    public void init(Context context) {

        if(mIsInited) {
            return;
        }
        mIsInited = true;

        OtherUtil.LogErr("run service init");

        mContext = context;
        m_startTime = System.currentTimeMillis();
        m_preTime = System.currentTimeMillis();
        m_curTime = System.currentTimeMillis();
        // Clearing pending messages first keeps a single 5-second chain running.
        handler.removeMessages(MSG_WHAT);
        handler.sendEmptyMessage(MSG_WHAT);
    }

    /**
     * Returns true on the first call of each calendar day and records today's month and date; the
     * year is not compared. The stored defaults of 0 and 0 never match a real date, because DATE
     * starts at 1, so the very first run counts as a new day.
     */
    private boolean isNewDayRun(Context context) {
        boolean isNewDay = false;
        Calendar calendar = Calendar.getInstance();
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DATE);
        // The day markers are kept through a different SharedPref class than the show counter
        // below.
        int preMonth = alroto.com.outlibrary.util.SharedPref.getInt(context, "inner_ad_run_month", 0);
        int preDay = alroto.com.outlibrary.util.SharedPref.getInt(context, "inner_ad_run_day", 0);
        if(nowMonth != preMonth || nowDay != preDay){
            isNewDay = true;
            alroto.com.outlibrary.util.SharedPref.setInt(context, "inner_ad_run_month", nowMonth);
            alroto.com.outlibrary.util.SharedPref.setInt(context, "inner_ad_run_day", nowDay);
        }
        return isNewDay;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs TSRunService, so
     * getInstance must first run on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_WHAT) {

                // m_curTime advances only in the else branch, so the gap grows by about 5 seconds
                // per tick. After a show, m_preTime jumps to now, the gap turns negative and the
                // wait starts over.
                if((m_curTime - m_preTime) >= m_intervalTime) {

                    if(AdConfig.s_fb_inner_ad_id == null || AdConfig.s_fb_inner_ad_id.equalsIgnoreCase("")) {
                        handler.removeMessages(MSG_WHAT);
                        OtherUtil.LogErr("fb inner ad is null");
                        return;
                    }

                    // Only the first comma-separated id picks the placement bean.
                    TSPlacementIdBean pib = TSAdStrategy.getInstance().getPlacementBean(AdConfig.s_fb_inner_ad_id.split(",")[0]);
                    if(!pib.getScreenOpen()) {
                        handler.removeMessages(MSG_WHAT);
                        OtherUtil.LogErr("inner ad closed");
                        return;
                    }

                    if(pib.getScreenIntervalTime() >= 0) {
                        // The bean value is scaled by 60000, so it is read as minutes: 3 gives
                        // 180000 ms. A negative value keeps the previous interval.
                        m_intervalTime = pib.getScreenIntervalTime() * 12 * 5000;
                    }

                    if (!OtherUtil.activityStatus(mContext) || OtherUtil.getInnerContext() == null || !pib.getScreenOpen()) {
                        // This retry leaves both timestamps untouched, so the ad shows on the
                        // first tick after the activity and inner context become available.
                        handler.sendEmptyMessageDelayed(MSG_WHAT, 5 * 1000);
                        return;
                    } else {
                        if(isNewDayRun(mContext)) {
                            SharedPref.setInt(mContext, "INNER_AD_SHOW_TIMES", 0);
                        }

                        int inner_ad_show_times = SharedPref.getInt(mContext, "INNER_AD_SHOW_TIMES", 0);
                        OtherUtil.LogErr("inner ad show times:" + inner_ad_show_times);

                        // Once the daily cap is reached it keeps polling every 5 seconds, so the
                        // new-day reset above lets the ads start again. This code never increments
                        // the count.
                        if(inner_ad_show_times >= pib.getScreenNum()) {
                            handler.sendEmptyMessageDelayed(MSG_WHAT, 5 * 1000);
                            return;
                        }

                        m_preTime = System.currentTimeMillis();
                        // Show type 0 uses the single-activity view and type 1 the multi-activity
                        // view. Any other value still resets m_preTime but shows nothing.
                        if (AdConfig.s_inner_ad_show_type == 0) {
                            OtherUtil.LogErr("real show inner ad -- type: 0");
                            TSInnerNativeAdCache.showInnerAd(OtherUtil.getInnerContext());
                        }
                        else if(AdConfig.s_inner_ad_show_type == 1) {
                            OtherUtil.LogErr("real show inner ad -- type: 1");
                            TSInnerNativeAdCache.showInnerAdForMultiActivity(OtherUtil.getInnerContext());
                        }
                    }
                }
                else {
                    m_curTime = System.currentTimeMillis();
                }
                handler.sendEmptyMessageDelayed(MSG_WHAT, 5 * 1000);
            }
        }
    };


}
