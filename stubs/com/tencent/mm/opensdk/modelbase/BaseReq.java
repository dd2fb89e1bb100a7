// Stand-in for the WeChat SDK's BaseReq (callers' names).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
