package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Part of the shop server stand-in: one request, its parameters merged from query, JSON, form or multipart body. */
public class Req {
    public final State st;
    public final String path;
    public final String body;
    public final Map<String, String> query = new HashMap<>();
    public final JSONObject p = new JSONObject();
    /** Uploaded files (multipart parts or base64 fields), in order. */
    public final List<byte[]> files = new ArrayList<>();

    Req(State st, HttpExchange ex, String path, byte[] raw) {
        this.st = st;
        this.path = path;
        this.body = new String(raw, StandardCharsets.UTF_8);
        form(ex.getRequestURI().getRawQuery(), query);
        p.putAll(query);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String t = body.trim();
        if (type.contains("multipart/form-data")) {
            multipart(raw, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (t.startsWith("{")) {
            p.putAll(JSON.parseObject(t));
        } else if (!t.isEmpty()) {
            Map<String, String> m = new HashMap<>();
            form(t, m);
            p.putAll(m);
        }
    }

    /** A request made in-process (tests, seller calls). */
    public Req(State st, String path, JSONObject params) {
        this.st = st;
        this.path = path;
        this.body = params.toJSONString();
        p.putAll(params);
    }

    private static void form(String q, Map<String, String> into) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
    }

    private void multipart(byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) files.add(val.getBytes(StandardCharsets.ISO_8859_1));
            else p.put(name, new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Base64 fields data / datas (fastjson's byte[]) joined to the multipart files. */
    public List<byte[]> uploads() {
        List<byte[]> out = new ArrayList<>(files);
        Object d = p.get("data");
        if (d instanceof String) out.add(Base64.getMimeDecoder().decode((String) d));
        JSONArray ds = p.getJSONArray("datas");
        if (ds != null) for (Object o : ds) out.add(Base64.getMimeDecoder().decode(String.valueOf(o)));
        return out;
    }

    public String s(String... keys) {
        for (String k : keys) {
            Object v = p.get(k);
            if (v != null) return String.valueOf(v);
        }
        return null;
    }

    /** First non-empty value of the keys, or a failure with msg. */
    public String need(String msg, String... keys) {
        String v = s(keys);
        if (v == null || v.trim().isEmpty()) throw new ShopServer.Fail(2, msg);
        return v.trim();
    }

    public long l(String key, long def) {
        String v = s(key);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int i(String key, int def) {
        return (int) l(key, def);
    }

    public double d(String key, double def) {
        String v = s(key);
        try {
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A list parameter given as a JSON array or a comma list. */
    public List<String> list(String key) {
        List<String> out = new ArrayList<>();
        Object v = p.get(key);
        if (v instanceof JSONArray) for (Object o : (JSONArray) v) out.add(String.valueOf(o));
        else if (v != null) for (String x : String.valueOf(v).split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** The user whose strUserId/strToken this request carries, or null. */
    public JSONObject userOrNull() {
        String token = s("strToken", "token");
        if (token == null) return null;
        String uid = st.sessions.get(token);
        if (uid == null) return null;
        String claimed = s("strUserId");
        if (claimed != null && !claimed.equals(uid)) return null;
        return st.users.get(uid);
    }

    /** The logged-in user; code -10 when the token is missing or stale. */
    public JSONObject user() {
        JSONObject u = userOrNull();
        if (u == null) throw new ShopServer.Fail(-10, "登录已失效，请重新登录");
        return u;
    }

    public String uid() {
        return user().getString("userId");
    }
}
