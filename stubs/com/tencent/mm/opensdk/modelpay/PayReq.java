// Stand-in for the WeChat SDK's PayReq (callers' names).
package com.tencent.b.a.e;

public class a_2 extends com.tencent.b.a.b.a_2 {
    /** appId */
    public String c_3;
    /** partnerId */
    public String d;
    /** prepayId */
    public String e;
    /** nonceStr */
    public String f;
    /** timeStamp */
    public String g;
    /** packageValue */
    public String h;
    /** sign */
    public String i;
}
