/*
 * Sends JSON POST bodies through OkHttpUtils and hands the results to the given callback. Bean
 * fields are serialized with fastjson and read back as an org.json object, so that the stored user
 * id and token can be added. postSigned also adds a time stamp and appends an MD5 signature of the
 * body to the URL.
 */
package cn.prilarix.b2b.common.utils;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.common.constants.Credentials;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    public static void postSigned(String url, Object beans, Callback callback) {
        try {
            // beans must serialize to a JSON object. A null bean or a list makes this throw
            // JSONException, which is only printed, so no request is sent and the callback never
            // runs.
            JSONObject json = new JSONObject(JSON.toJSONString(beans));
            json.put("strUserId", AppApplication.loadUserId());
            json.put("strToken", AppApplication.loadToken());
            json.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            // The body is passed through fastjson again so that the string that is signed is
            // exactly the string that is sent. Any later change to content would no longer match
            // sign.
            String content = JSON.toJSONString(JSON.parse(json.toString()));
            // The hashed text has the form key=<key>&body=<content>, and the hash is written as
            // lowercase hex.
            String sign = Md5Utils.md5Lower("key=" + Credentials.key + "&body=" + content);
            url = url + "?sign=" + sign;
            OkHttpUtils.postString().url(url)
                    .mediaType(okhttp3.MediaType.parse("application/json"))
                    .content(content)
                    .build().execute(callback);
            AppConfigUtil.log("HttpCallBack", "url=" + url);
            AppConfigUtil.log("HttpCallBack", "content=" + content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as postSigned without the time stamp or signature, and the URL is left unchanged.
     */
    public static void postWithUserInfo(String url, Object beans, Callback callback) {
        try {
            JSONObject json = new JSONObject(JSON.toJSONString(beans));
            json.put("strUserId", AppApplication.loadUserId());
            json.put("strToken", AppApplication.loadToken());
            OkHttpUtils.postString().url(url)
                    .mediaType(okhttp3.MediaType.parse("application/json"))
                    .content(json.toString())
                    .build().execute(callback);
            AppConfigUtil.log("HttpCallBack", "url=" + url);
            AppConfigUtil.log("HttpCallBack", "content=" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty object with no user fields added.
     */
    public static void postEmpty(String url, Callback callback) {
        AppConfigUtil.log("HttpCallBack", "url=" + url);
        OkHttpUtils.postString().url(url)
                .mediaType(okhttp3.MediaType.parse("application/json"))
                .content("{}")
                .build().execute(callback);
    }
}
