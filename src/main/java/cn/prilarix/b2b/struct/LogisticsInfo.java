package cn.prilarix.b2b.struct;

/**
 * Plain holder. Every field, phone included, is a String and starts null.
 */
public class LogisticsInfo {
    public String mTime;  //时间
    public String mSite;  //站点
    public String mCourier;  //快递员
    public String mPhone;  //联系电话
}
