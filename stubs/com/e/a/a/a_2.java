package com.e.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Replacement of the okhttp-utils entry point (not served), under the names its callers use:
 * c() = postString(); the builder's a(String) = url, a(MediaType) = mediaType, b(String) = content,
 * a() = build(); the built call's b(callback) = execute. The request goes out on OkHttp's threads;
 * the callback parses the reply there, and its result or error is delivered on the main thread.
 */
public class a_2 {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PostStringBuilder c() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private MediaType mediaType;
        private String content;

        public PostStringBuilder a(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder a(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PostStringBuilder b(String content) {
            this.content = content;
            return this;
        }

        public RequestCall a() {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(mediaType, content == null ? "" : content)).build();
            return new RequestCall(request);
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        public void b(final com.e.a.a.b.a_2 callback) {
            final int id = 0;
            callback.a(request, id);
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.a(call, e, id);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code: " + response.code());
                        }
                        final Object result = callback.a(response, id);
                        mainHandler.post(new Runnable() {
                            public void run() {
                                callback.a(result, id);
                            }
                        });
                    } catch (final Exception e) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                callback.a(call, e, id);
                            }
                        });
                    } finally {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        }
    }
}
