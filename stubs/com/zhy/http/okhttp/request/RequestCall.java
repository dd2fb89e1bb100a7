// Replacement of okhttputils' RequestCall: sends one built request and reports to its Callback.
package com.zhy.http.okhttp.request;

import static com.zhy.http.okhttp.OkHttpUtils.main;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** onBefore on the caller's thread, parse on a worker thread, the rest on the main thread */
    public <T> void execute(final com.zhy.http.okhttp.callback.Callback<T> callback) {
        // Unlike okhttputils, which hands every hook the id set on the request builder, this stub
        // always reports id 0.
        final int id = 0;
        callback.onBefore(request, id);
        OkHttpUtils.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                failed(callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        failed(callback, call, new IOException("Canceled!"), id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        failed(callback, call, new IOException("request failed , response's code is : " + response.code()), id);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    failed(callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void failed(final com.zhy.http.okhttp.callback.Callback<T> callback, final Call call, final Exception e, final int id) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
