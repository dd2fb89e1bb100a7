// Stand-in for the WeChat SDK's PayReq (callers' names).
package com.tencent.mm.opensdk.modelpay;

public class PayReq extends com.tencent.mm.opensdk.modelbase.BaseReq {
    /** appId */
    public String appId;
    /** partnerId */
    public String partnerId;
    /** prepayId */
    public String prepayId;
    /** nonceStr */
    public String nonceStr;
    /** timeStamp */
    public String timeStamp;
    /** packageValue */
    public String packageValue;
    /** sign */
    public String sign;
}
