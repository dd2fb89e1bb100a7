// Stand-in for the QQ wallet SDK's BaseResponse (callers' names).
package com.tencent.c.a.b.a;

public class b {
    /** retCode: 0 paid, -1 cancelled */
    protected final int retCode;

    public b(int retCode) {
        this.retCode = retCode;
    }
}
