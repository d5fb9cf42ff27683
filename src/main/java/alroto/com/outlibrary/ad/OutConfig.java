package alroto.com.outlibrary.ad;

/**
 * Desc: out广告的存储key
 */

public class OutConfig {

    //当天已经展示的次数, reset by LockScreenReceiver on a new day and raised by AdManagerEx on each show
    public static final String SHOW_TIMES = "out_ad_show_times";

}
