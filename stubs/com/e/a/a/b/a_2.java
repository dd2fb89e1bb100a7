// Replacement of okhttputils' Callback<T> (called under its obfuscated name): hooks of one posted request.
package com.e.a.a.b;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class a_2<T> {
    /** onBefore, on the caller's thread before sending */
    public void a(Request request, int id) {
    }

    /** parseNetworkResponse, on a worker thread */
    public abstract T a(Response response, int id) throws Exception;

    /** onError, on the main thread */
    public abstract void a(Call call, Exception e, int id);

    /** onResponse, on the main thread, with what parseNetworkResponse returned */
    public abstract void a(T response, int id);
}
