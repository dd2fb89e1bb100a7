// Stand-in for the QQ wallet SDK's PayApi (callers' names).
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {
    /** appId */
    public String appId;
    /** callbackScheme */
    public String callbackScheme;
    /** pubAcc */
    public String pubAcc;
    /** pubAccHint */
    public String pubAccHint;
    /** tokenId */
    public String tokenId;
    /** nonce */
    public String nonce;
    /** timeStamp */
    public long timeStamp;
    /** bargainorId */
    public String bargainorId;
    /** sigType */
    public String sigType;
    /** sig */
    public String sig;

    /** checkParams */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(callbackScheme) && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(nonce)
                && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sigType) && !TextUtils.isEmpty(sig) && timeStamp > 0;
    }
}
