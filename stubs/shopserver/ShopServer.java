package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's JSON server (not the real one): plain HTTP on 127.0.0.1, in-memory state seeded from
 * seed.json. Each area class registers its paths in the routing table; replies are {"code":1,"msg":..,"response":..}
 * on success, -10 for a missing or stale token, other codes with a msg on failure.
 */
public class ShopServer {
    public interface Api {
        Object call(Req r) throws Exception;
    }

    /** A failure reply: code and msg. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply that is sent as it is (own code, page, …). */
    public static class Raw {
        final JSONObject json;

        public Raw(JSONObject json) {
            this.json = json;
        }
    }

    public final State state;
    final Map<String, Api> apis = new LinkedHashMap<>();
    final Map<String, Api> pages = new LinkedHashMap<>();
    private HttpServer http;
    private String base;

    public ShopServer() {
        this(State.seeded());
    }

    public ShopServer(State state) {
        this.state = state;
        new Accounts(this);
        new Catalogue(this);
        new Commodity(this);
        new Cart(this);
        new Orders(this);
        new Addresses(this);
        new Coupons(this);
        new Cards(this);
        new Misc(this);
    }

    public void api(String path, Api a) {
        apis.put(path, a);
    }

    public void page(String path, Api a) {
        pages.put(path, a);
    }

    public String base() {
        return base;
    }

    public static String signKey() {
        return System.getProperty("shop.sign.key", "local-sign-key");
    }

    public synchronized ShopServer start(int port) throws java.io.IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state.base = base;
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req(state, ex, path, body);
            byte[] out;
            String type;
            if (pages.containsKey(path)) {
                synchronized (state) {
                    out = String.valueOf(pages.get(path).call(r)).replace("@/", base).getBytes(StandardCharsets.UTF_8);
                }
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("img/")) {
                out = Misc.PNG;
                type = "image/png";
            } else if (path.startsWith("files/") && state.files.containsKey(path.substring(6))) {
                out = state.files.get(path.substring(6));
                type = "image/jpeg";
            } else {
                out = JSON.toJSONString(reply(r)).replace("@/", base).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Calls an endpoint in-process (tests, the seller's part); the reply as the app would get it. */
    public JSONObject call(String path, JSONObject params) {
        return JSON.parseObject(JSON.toJSONString(reply(new Req(state, path, params))).replace("@/", String.valueOf(base)));
    }

    JSONObject reply(Req r) {
        Api a = apis.get(r.path);
        if (a == null) return fail(404, "接口不存在: " + r.path);
        String sign = r.query.get("sign");
        if (sign != null && !sign.equalsIgnoreCase(md5("key=" + signKey() + "&body=" + r.body))) {
            return fail(401, "签名错误");
        }
        try {
            Object res;
            synchronized (state) {
                res = a.call(r);
            }
            if (res instanceof Raw) return ((Raw) res).json;
            JSONObject o = new JSONObject();
            o.put("code", 1);
            o.put("msg", "操作成功");
            o.put("page", "");
            o.put("response", res);
            return o;
        } catch (Fail f) {
            return fail(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return fail(500, "服务器错误: " + e);
        }
    }

    static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        ShopServer s = new ShopServer().start(port);
        System.out.println("shop server at " + s.base() + " (sign key from shop.sign.key)");
        Thread.currentThread().join();
    }
}
