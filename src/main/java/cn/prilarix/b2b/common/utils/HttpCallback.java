/*
 * Turns an OkHttpUtils response into a Handler message for a screen. parseNetworkResponse runs
 * first: it stores the JSON code field and returns either a bean parsed into responseClass or the
 * server's msg text. onResponse then posts that object under the caller's what, with the code in
 * arg1. onError posts a fixed failure text with arg1 set to -1. Both delivery paths send nothing
 * when the Activity has been collected, is finishing or is destroyed.
 */
package cn.prilarix.b2b.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCallback extends Callback<Object> {
    /**
     * Held weakly so a pending request does not keep a closed Activity in memory. It is set to
     * null once the Activity is found gone.
     */
    WeakReference<Activity> activityRef;
    private Handler handler;
    private Class responseClass;
    private int what;
    private final String TAG = "HttpCallBack";
    /**
     * Written by parseNetworkResponse and read later by onResponse, so it carries the code of the
     * latest parsed response into the message.
     */
    private int code;
    /**
     * When true, a -10 code also starts the login screen.
     */
    private boolean needLogin = true;

    public HttpCallback(Activity activity, Handler handler, Class responseClass, int what) {
        activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.responseClass = responseClass;
        this.what = what;
    }

    public HttpCallback(Activity activity, Handler handler, Class responseClass, int what, boolean needLogin) {
        activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.responseClass = responseClass;
        this.what = what;
        this.needLogin = needLogin;
    }

    @Override
    public Object parseNetworkResponse(okhttp3.Response networkResponse, int id) throws IOException, JSONException {
        // An OkHttp body can be read only once, so it is read into a string that is then logged,
        // parsed here and parsed again for the bean.
        String response = networkResponse.body().string();
        AppConfigUtil.log(TAG, response);
        JSONObject jsonObject = new JSONObject(response);
        code = jsonObject.optInt("code");
        // Codes 1, 200008, 1700001 and 300023 produce a responseClass bean. Every other code
        // produces the msg string, so a receiver must check arg1 before casting obj.
        if (code == 1 || code == 200008) {
            return JsonUtils.parseObject(response, responseClass);
        } else if (code == 1700001 || code == 300023) {
            return JsonUtils.parseObject(response, responseClass);
        } else if (code == -10) {
            // -10 clears the stored login data first. The login screen is started from the
            // application context, which needs FLAG_ACTIVITY_NEW_TASK.
            AppApplication.clearLoginInfo();
            String result = jsonObject.optString("msg");
            if (needLogin) {
                Intent intent = new Intent(AppApplication.getInstance(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppApplication.getInstance().startActivity(intent);
            }
            return result;
        } else {
            return jsonObject.optString("msg");
        }
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int id) {
        if (e != null) {
            AppConfigUtil.log(TAG, e.getMessage() == null ? "请求失败，无法连接服务器！" : e.getMessage());
        }
        if (activityRef != null) {
            Activity activity = activityRef.get();
            // When the screen is gone, the handler and reference are dropped, updateState 2 is set
            // back to 1, and no message is sent.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                handler = null;
                activityRef = null;
                if (AppApplication.updateState == 2) AppApplication.updateState = 1;
                AppConfigUtil.logInfo(TAG, "onError activity is destroyed");
                return;
            }
        }
        Message message = handler.obtainMessage(what, "请求失败，无法连接服务器！");
        // -1 marks a transport failure, kept apart from the server codes that onResponse passes in
        // arg1.
        message.arg1 = -1;
        handler.sendMessage(message);
    }

    @Override
    public void onBefore(okhttp3.Request request, int id) {
    }

    @Override
    public void onResponse(Object response, int id) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                handler = null;
                activityRef = null;
                if (AppApplication.updateState == 2) AppApplication.updateState = 1;
                AppConfigUtil.logInfo(TAG, "onResponse activity is destroyed");
                return;
            }
        }
        Message message = handler.obtainMessage(what, response);
        // A handler can tell a bean (arg1 1) from a msg string (for example arg1 0) by this value.
        message.arg1 = code;
        handler.sendMessage(message);
    }
}
