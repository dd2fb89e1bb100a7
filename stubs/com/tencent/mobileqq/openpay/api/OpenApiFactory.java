// Stand-in for the QQ wallet SDK's OpenApiFactory (callers' names).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public class OpenApiFactory {
    /** getInstance */
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi(context);
    }
}
