// Replacement of okhttputils' OkHttpUtils: posts a string body through OkHttp.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static Handler mainHandler;

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** The one client every request goes through. */
    public static OkHttpClient client() {
        return client;
    }

    public static synchronized Handler main() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }
}
