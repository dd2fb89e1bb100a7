// Stand-in for the WeChat SDK's BaseResp (callers' names): type, errCode, errStr.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    /** errCode: 0 paid, -1 failed, -2 cancelled */
    public int errCode;
    /** errStr */
    public String errStr;
    private final int type;

    public BaseResp(int type, int errCode, String errStr) {
        this.type = type;
        this.errCode = errCode;
        this.errStr = errStr;
    }

    /** getType: 5 = pay */
    public int getType() {
        return type;
    }
}
