package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the shop server stand-in: the in-memory state, seeded from seed.json. Records are fastjson objects whose
 * keys are the names the app's response classes read. Image and page URLs in replies start with "@/", which the
 * server turns into its own base address.
 */
public class State {
    public String base = "http://127.0.0.1:8686/";
    public JSONObject seed;
    private final String seedText;
    private final AtomicLong ids = new AtomicLong(50000);

    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** token -> userId */
    public final Map<String, String> sessions = new HashMap<>();
    /** phone -> last verification code issued */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, JSONObject> stores = new LinkedHashMap<>();
    public final Map<String, JSONObject> goods = new LinkedHashMap<>();
    /** goodsItemId -> SKU (with goodsId) */
    public final Map<String, JSONObject> skus = new LinkedHashMap<>();
    /** userId -> cart lines {cartItemId, cartId, storeId, goodsId, goodsItemId, quantity, isSelected} */
    public final Map<String, List<JSONObject>> carts = new HashMap<>();
    public final Map<String, Set<String>> favourites = new HashMap<>();
    public final Map<String, List<JSONObject>> addresses = new HashMap<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final List<JSONObject> evaluations = new ArrayList<>();
    public final Map<String, JSONObject> cards = new LinkedHashMap<>();
    /** userId -> coupons granted */
    public final Map<String, List<JSONObject>> tickets = new HashMap<>();
    public final Map<String, List<JSONObject>> integral = new HashMap<>();
    public final Map<String, Integer> shares = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** Browsing history of goodsItemIds per user (empty-cart page). */
    public final Map<String, Set<String>> history = new HashMap<>();

    public State(String seedText) {
        this.seedText = seedText;
        reset();
    }

    /** Back to the seeded state (users, goods, stock, carts, orders, …); tokens are dropped. */
    public synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(users, sessions, codes, stores, goods, skus, carts, favourites, addresses, orders, cards, tickets, integral, shares, history, files))
            m.clear();
        evaluations.clear();
        seed = JSON.parseObject(seedText);
        for (Object o : seed.getJSONArray("stores")) put(stores, (JSONObject) o, "storeId");
        for (Object o : seed.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            goods.put(g.getString("goodsId"), g);
            for (Object so : g.getJSONArray("skus")) {
                JSONObject s = (JSONObject) so;
                s.put("goodsId", g.getString("goodsId"));
                skus.put(s.getString("goodsItemId"), s);
            }
        }
        for (Object o : seed.getJSONArray("cards")) {
            JSONObject c = (JSONObject) o;
            if (!c.getString("payPassword").isEmpty()) c.put("payPassword", ShopServer.md5(c.getString("payPassword")).toUpperCase());
            put(cards, c, "cardCode");
        }
        JSONObject ut = seed.getJSONObject("userTickets");
        for (String uid : ut.keySet()) for (Object o : ut.getJSONArray(uid)) tickets.computeIfAbsent(uid, k -> new ArrayList<>()).add((JSONObject) o);
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            u.put("password", ShopServer.md5(u.getString("password")));
            users.put(u.getString("userId"), u);
            for (Object a : u.getJSONArray("addresses")) addresses.computeIfAbsent(u.getString("userId"), k -> new ArrayList<>()).add((JSONObject) a);
            u.remove("addresses");
        }
        for (Object o : seed.getJSONArray("evaluations")) evaluations.add((JSONObject) o);
    }

    private static void put(Map<String, JSONObject> m, JSONObject o, String key) {
        m.put(o.getString(key), o);
    }

    public static State seeded() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            InputStream src = in != null ? in : new java.io.FileInputStream("stubs/shopserver/seed.json");
            return new State(new String(ShopServer.readAll(src), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) if (u.getString("userName").equals(phone)) return u;
        return null;
    }

    /** Issues a new token for the user; earlier tokens of that user go stale. */
    public String login(JSONObject u) {
        sessions.values().removeIf(id -> id.equals(u.getString("userId")));
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.getString("userId"));
        return token;
    }

    /** Issues a verification code for the phone, prints it on the console and keeps it for the check. */
    public String issueCode(String phone) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[shopserver] verification code for " + phone + ": " + code);
        return code;
    }

    public void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new ShopServer.Fail(3, "验证码错误");
    }

    public JSONObject sku(String goodsItemId) {
        JSONObject s = goodsItemId == null ? null : skus.get(goodsItemId);
        if (s == null) throw new ShopServer.Fail(2, "商品不存在或已下架");
        return s;
    }

    public JSONObject goodsOf(JSONObject sku) {
        return goods.get(sku.getString("goodsId"));
    }

    /** The price paid for one unit: the promotion price when there is one. */
    public static double unitPrice(JSONObject sku) {
        double promo = num(sku.getString("promotionPirce"));
        return promo > 0 ? promo : num(sku.getString("goodsPrice"));
    }

    public static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The spec text of a SKU ("500ml 24瓶"). */
    public String specName(JSONObject sku) {
        JSONObject g = goodsOf(sku);
        List<String> names = new ArrayList<>();
        JSONArray ids = sku.getJSONArray("specs");
        for (Object go : g.getJSONArray("specList"))
            for (Object d : ((JSONObject) go).getJSONArray("specDetail"))
                if (ids.contains(((JSONObject) d).getString("specDetailId")))
                    names.add(((JSONObject) d).getString("specDetailName"));
        return String.join(" ", names);
    }

    public List<JSONObject> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    public List<JSONObject> addresses(String uid) {
        return addresses.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    public Set<String> favourites(String uid) {
        return favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    public JSONObject defaultAddress(String uid) {
        for (JSONObject a : addresses(uid)) if (a.getIntValue("enable") == 1) return a;
        return null;
    }

    public JSONObject address(String uid, String id) {
        for (JSONObject a : addresses(uid)) if (a.getString("addressId").equals(id)) return a;
        return null;
    }

    /** Adds quantity of a SKU to the user's cart (new lines selected). */
    public JSONObject addToCart(String uid, String goodsItemId, long qty) {
        JSONObject s = sku(goodsItemId);
        String storeId = goodsOf(s).getString("storeId");
        List<JSONObject> lines = cart(uid);
        for (JSONObject l : lines) {
            if (l.getString("goodsItemId").equals(goodsItemId)) {
                l.put("quantity", l.getLongValue("quantity") + qty);
                return l;
            }
        }
        String cartId = null;
        for (JSONObject l : lines) if (l.getString("storeId").equals(storeId)) cartId = l.getString("cartId");
        JSONObject l = new JSONObject();
        l.put("cartItemId", newId());
        l.put("cartId", cartId != null ? cartId : newId());
        l.put("storeId", storeId);
        l.put("goodsId", s.getString("goodsId"));
        l.put("goodsItemId", goodsItemId);
        l.put("quantity", qty);
        l.put("isSelected", "1");
        lines.add(l);
        return l;
    }

    public JSONObject order(String orderCode) {
        JSONObject o = orderCode == null ? null : orders.get(orderCode);
        if (o == null || "1".equals(o.getString("delFlag"))) throw new ShopServer.Fail(4, "订单不存在");
        return o;
    }

    public JSONObject card(String cardNo) {
        JSONObject c = cardNo == null ? null : cards.get(cardNo);
        if (c == null) throw new ShopServer.Fail(5, "卡号不存在");
        return c;
    }

    public void addIntegral(String uid, int amount, int operateType, String name, String orderCode) {
        JSONObject u = users.get(uid);
        u.put("integral", String.valueOf(u.getIntValue("integral") + amount));
        JSONObject r = new JSONObject();
        r.put("createTime", System.currentTimeMillis());
        r.put("integralName", name);
        r.put("adjustIntegral", amount);
        r.put("operateType", operateType);
        r.put("orderCode", orderCode == null ? "" : orderCode);
        r.put("description", name);
        integral.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, r);
    }

    public void cardRecord(JSONObject card, String saveType, double amount, String orderCode) {
        JSONObject r = new JSONObject();
        r.put("cardNo", card.getString("cardCode"));
        r.put("consumerdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        r.put("orderType", saveType);
        r.put("saveMoney", money(amount));
        r.put("saveType", saveType);
        r.put("transCode", orderCode == null ? newId() : orderCode);
        card.getJSONArray("records").add(0, r);
    }
}
