// Stand-in for the WeChat SDK's WXAPIFactory (callers' names).
package com.tencent.b.a.f;

import android.content.Context;

public class d {
    /** createWXAPI */
    public static a_2 a(Context context, String appId) {
        return new a_2(context);
    }
}
