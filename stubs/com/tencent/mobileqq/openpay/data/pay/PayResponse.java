// Stand-in for the QQ wallet SDK's PayResponse (callers' names).
package com.tencent.mobileqq.openpay.data.pay;

public class PayResponse extends com.tencent.mobileqq.openpay.data.base.BaseResponse {
    public PayResponse(int retCode) {
        super(retCode);
    }

    /** isSuccess */
    public boolean isSuccess() {
        return retCode == 0;
    }
}
