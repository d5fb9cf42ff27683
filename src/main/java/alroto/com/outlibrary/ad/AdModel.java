package alroto.com.outlibrary.ad;

/**
 * Desc: out广告的展示策略
 */

public class AdModel {

    //两次展示的间隔时间(ms)
    public long screenIntervalTime = 0;
    //每天最多展示次数
    public int screenNum = 0;
    //out是否开启, 1 = 开启
    public int screenOpen = 0;
    //安装后多久开始展示(ms)
    public long screenOpenTime = 0;

    @Override
    public String toString() {
        return "AdModel{screenIntervalTime=" + screenIntervalTime
                + ", screenNum=" + screenNum
                + ", screenOpen=" + screenOpen
                + ", screenOpenTime=" + screenOpenTime + "}";
    }
}
