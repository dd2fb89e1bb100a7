// Stand-in for the QQ wallet SDK's OpenApiFactory (callers' names).
package com.tencent.c.a.a;

import android.content.Context;

public class c {
    /** getInstance */
    public static a_2 a(Context context, String appId) {
        return new a_2(context);
    }
}
