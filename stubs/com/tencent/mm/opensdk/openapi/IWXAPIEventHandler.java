// Stand-in for the WeChat SDK's IWXAPIEventHandler (callers' names).
package com.tencent.mm.opensdk.openapi;

public interface IWXAPIEventHandler {
    /** onReq */
    void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req);

    /** onResp */
    void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp);
}
