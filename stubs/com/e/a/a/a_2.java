// Replacement of okhttputils' OkHttpUtils (called under its obfuscated name): posts a string body through OkHttp.
package com.e.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class a_2 {
    private static final OkHttpClient client = new OkHttpClient();
    private static Handler mainHandler;

    /** postString() */
    public static PostStringBuilder c() {
        return new PostStringBuilder();
    }

    static synchronized Handler main() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public static class PostStringBuilder {
        private String url;
        private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
        private String content = "";

        /** url(String) */
        public PostStringBuilder a(String url) {
            this.url = url;
            return this;
        }

        /** mediaType(MediaType) */
        public PostStringBuilder a(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /** content(String) */
        public PostStringBuilder b(String content) {
            this.content = content;
            return this;
        }

        /** build() */
        public RequestCall a() {
            return new RequestCall(new Request.Builder().url(url)
                    .post(RequestBody.create(mediaType, content)).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** execute(Callback): onBefore on the caller's thread, parse on a worker thread, the rest on the main thread */
        public <T> void b(final com.e.a.a.b.a_2<T> callback) {
            final int id = 0;
            callback.a(request, id);
            client.newCall(request).enqueue(new Callback() {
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
                        final T result = callback.a(response, id);
                        main().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(result, id);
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

        private static <T> void failed(final com.e.a.a.b.a_2<T> callback, final Call call, final Exception e, final int id) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    callback.a(call, e, id);
                }
            });
        }
    }
}
