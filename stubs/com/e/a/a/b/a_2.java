package com.e.a.a.b;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement of okhttp-utils' Callback (not served), under the names its callers use:
 * a(Response, int) = parseNetworkResponse (worker thread), a(Call, Exception, int) = onError,
 * a(Request, int) = onBefore, a(T, int) = onResponse (main thread).
 */
public abstract class a_2<T> {
    public void a(Request request, int id) {
    }

    public abstract T a(Response response, int id) throws Exception;

    public abstract void a(Call call, Exception e, int id);

    public abstract void a(T response, int id);
}
