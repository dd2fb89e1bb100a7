/*
 * Wraps fastjson for converting beans and org.json for quick key lookups on raw response text.
 * Parse failures become null, false or an empty string instead of exceptions.
 */
package cn.prilarix.b2b.common.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class JsonUtils {
    public static <T> T parseObject(String json, Class<T> classOfT) {
        return JSON.parseObject(json, classOfT);
    }

    public static String toJson(Object jsonBean) {
        return JSON.toJSONString(jsonBean);
    }

    public static String getJsonObject(String result, String key) {
        String info = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optJSONObject gives null for a missing key or a key that is not an object. The
            // NullPointerException that follows is caught, so malformed text and an absent key
            // both give null.
            JSONObject object = jsonObject.optJSONObject(key);
            info = object.toString();
        } catch (Exception e) {
            return null;
        }
        return info;
    }

    public static boolean isJson(String result) {
        boolean isJson = false;
        try {
            // Only a JSON object counts; an array or a bare value gives false.
            JSONObject jsonObject = new JSONObject(result);
            isJson = true;
        } catch (Exception e) {
            isJson = false;
        }
        return isJson;
    }

    public static String getJsonString(String result, String key) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // optString gives an empty string for a missing key. Malformed text also ends in an
            // empty string, after the stack trace is printed.
            return jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
