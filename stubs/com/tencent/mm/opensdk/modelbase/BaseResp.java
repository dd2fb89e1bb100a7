// Stand-in for the WeChat SDK's BaseResp (callers' names): type, errCode a, errStr b_3.
package com.tencent.b.a.b;

public class b {
    /** errCode: 0 paid, -1 failed, -2 cancelled */
    public int a;
    /** errStr */
    public String b_3;
    private final int type;

    public b(int type, int errCode, String errStr) {
        this.type = type;
        this.a = errCode;
        this.b_3 = errStr;
    }

    /** getType: 5 = pay */
    public int a() {
        return type;
    }
}
