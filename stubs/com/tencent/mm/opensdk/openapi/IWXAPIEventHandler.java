// Stand-in for the WeChat SDK's IWXAPIEventHandler (callers' names).
package com.tencent.b.a.f;

public interface b {
    /** onReq */
    void a(com.tencent.b.a.b.a_2 req);

    /** onResp */
    void a(com.tencent.b.a.b.b resp);
}
