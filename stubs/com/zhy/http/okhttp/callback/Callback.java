// Replacement of okhttputils' Callback<T>: hooks of one posted request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** On the caller's thread before sending */
    public void onBefore(Request request, int id) {
    }

    /** On a worker thread */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** On the main thread */
    public abstract void onError(Call call, Exception e, int id);

    /** On the main thread, with what parseNetworkResponse returned */
    public abstract void onResponse(T response, int id);
}
