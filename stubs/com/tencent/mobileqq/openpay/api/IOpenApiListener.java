// Stand-in for the QQ wallet SDK's IOpenApiListener (callers' names).
package com.tencent.mobileqq.openpay.api;

public interface IOpenApiListener {
    /** onOpenResponse */
    void onOpenResponse(com.tencent.mobileqq.openpay.data.base.BaseResponse response);
}
