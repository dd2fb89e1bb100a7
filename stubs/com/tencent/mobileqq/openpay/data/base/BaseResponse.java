// Stand-in for the QQ wallet SDK's BaseResponse (callers' names).
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    /** retCode: 0 paid, -1 cancelled */
    protected final int retCode;

    public BaseResponse(int retCode) {
        this.retCode = retCode;
    }
}
