// Stand-in for the WeChat SDK's BaseReq (callers' names).
package com.tencent.b.a.b;

public abstract class a_2 {
}
