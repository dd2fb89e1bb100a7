package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the shop server stand-in: the cart; every change replies with the whole new cart. */
class Cart {
    private final State st;

    Cart(ShopServer s) {
        st = s.state;
        s.api(Paths.cartAdd, r -> {
            JSONObject u = r.user();
            Orders.checkAudit(u);
            String id = r.need("请选择商品规格", "goodsItemId");
            JSONObject sku = st.sku(id);
            if (st.goodsOf(sku).getIntValue("goodsStatus") != 20) throw new ShopServer.Fail(2, "商品已下架");
            long qty = r.l("quantity", 1);
            long have = 0;
            for (JSONObject l : st.cart(u.getString("userId"))) if (l.getString("goodsItemId").equals(id)) have = l.getLongValue("quantity");
            if (qty <= 0 || have + qty > sku.getLongValue("goodsItemStock")) throw new ShopServer.Fail(2, "库存不足");
            st.addToCart(u.getString("userId"), id, qty);
            return new ShopServer.Raw(Accounts.ok("加入购物车成功"));
        });
        s.api(Paths.cartList, r -> cart(r.uid()));
        s.api(Paths.cartSelected, r -> {
            String uid = r.uid();
            List<String> items = r.list("cartItemIds"), carts = r.list("cartIds");
            String sel = "1".equals(r.s("isSelected")) ? "1" : "0";
            for (JSONObject l : st.cart(uid))
                if (items.contains(l.getString("cartItemId")) || (items.isEmpty() && carts.contains(l.getString("cartId")))) l.put("isSelected", sel);
            return cart(uid);
        });
        s.api(Paths.cartUpdateQty, r -> {
            String uid = r.uid();
            JSONObject line = line(uid, r.need("缺少cartItemId", "cartItemId"));
            long qty = r.l("quantity", 0);
            JSONObject sku = st.sku(line.getString("goodsItemId"));
            if (qty < Math.max(1, sku.getIntValue("goodsStartNum"))) throw new ShopServer.Fail(2, "数量不能少于起订量");
            if (qty > sku.getLongValue("goodsItemStock")) throw new ShopServer.Fail(200005, "库存不足");
            line.put("quantity", qty);
            return cart(uid);
        });
        s.api(Paths.cartDelete, r -> {
            String uid = r.uid();
            List<String> items = r.list("cartItemIds");
            if (items.isEmpty()) throw new ShopServer.Fail(2, "请选择要删除的商品");
            st.cart(uid).removeIf(l -> items.contains(l.getString("cartItemId")));
            return cart(uid);
        });
    }

    JSONObject line(String uid, String cartItemId) {
        for (JSONObject l : st.cart(uid)) if (l.getString("cartItemId").equals(cartItemId)) return l;
        throw new ShopServer.Fail(200005, "购物车商品不存在");
    }

    static boolean purchasable(State st, JSONObject line) {
        JSONObject sku = st.skus.get(line.getString("goodsItemId"));
        return sku != null && st.goodsOf(sku).getIntValue("goodsStatus") == 20 && sku.getLongValue("goodsItemStock") > 0
                && sku.getLongValue("goodsItemStock") >= line.getLongValue("quantity");
    }

    /** Reduction of a store's full-reduction activity for the amount, 0 if the condition is not met. */
    static double reduction(State st, String storeId, double amount) {
        JSONObject a = st.stores.get(storeId).getJSONObject("activity");
        if (a == null || !"3".equals(a.getString("activityType"))) return 0;
        return amount >= State.num(a.getString("condition")) ? State.num(a.getString("reduceValue")) : 0;
    }

    JSONObject cart(String uid) {
        Map<String, List<JSONObject>> byStore = new LinkedHashMap<>();
        for (JSONObject l : st.cart(uid)) byStore.computeIfAbsent(l.getString("storeId"), k -> new ArrayList<>()).add(l);
        JSONArray carts = new JSONArray();
        double total = 0;
        for (Map.Entry<String, List<JSONObject>> e : byStore.entrySet()) {
            JSONObject store = st.stores.get(e.getKey());
            JSONArray items = new JSONArray();
            boolean all = true;
            double amount = 0;
            for (JSONObject l : e.getValue()) {
                JSONObject sku = st.skus.get(l.getString("goodsItemId"));
                JSONObject g = st.goodsOf(sku);
                JSONObject x = new JSONObject();
                for (String k : new String[]{"cartItemId", "goodsId", "goodsItemId", "isSelected", "quantity"}) x.put(k, l.get(k));
                x.put("goodsItemName", g.getString("goodsName"));
                x.put("goodsItemImg", Catalogue.img(sku));
                x.put("preferPrice", sku.getString("goodsPrice"));
                boolean promo = State.num(sku.getString("promotionPirce")) > 0;
                x.put("promotionPrice", promo ? sku.getString("promotionPirce") : "0");
                x.put("actualPrice", State.money(State.unitPrice(sku)));
                x.put("taxPrice", sku.getString("taxPrice"));
                x.put("goodsQyt", sku.getLongValue("goodsItemStock"));
                x.put("quotaQty", sku.getLongValue("quotaQty"));
                x.put("goodsStatus", g.getString("goodsStatus"));
                x.put("goodsItemStatus", "1");
                x.put("goodsSource", "0");
                x.put("hasPromotion", promo ? "1" : "0");
                x.put("normsValue", st.specName(sku));
                x.put("delFlag", "0");
                x.put("goodsStartNum", sku.getIntValue("goodsStartNum"));
                x.put("goodsMultipleNum", sku.getIntValue("goodsMultipleNum"));
                items.add(x);
                all &= "1".equals(l.getString("isSelected"));
                if ("1".equals(l.getString("isSelected")) && purchasable(st, l)) amount += State.unitPrice(sku) * l.getLongValue("quantity");
            }
            JSONObject group = new JSONObject();
            JSONObject a = store.getJSONObject("activity");
            double reduce = reduction(st, e.getKey(), amount);
            if (a != null) {
                group.putAll(a);
                group.remove("activityName");
                group.put("lessValue", State.money(Math.max(0, State.num(a.getString("condition")) - amount)));
            } else {
                for (String k : new String[]{"activityType", "activityRule", "condition", "reduceValue", "detailId", "lessValue"}) group.put(k, "");
                group.put("activityId", "0");
            }
            group.put("promotionAmount", State.money(reduce));
            if (!group.containsKey("gift")) group.put("gift", new JSONArray());
            group.put("goodsItems", items);
            JSONArray groups = new JSONArray();
            groups.add(group);
            JSONObject c = new JSONObject();
            c.put("cartId", e.getValue().get(0).getString("cartId"));
            c.put("storeId", e.getKey());
            c.put("storeName", store.getString("storeName"));
            c.put("isCartSelect", all ? "1" : "0");
            c.put("goodsGroup", groups);
            carts.add(c);
            total += amount - reduce;
        }
        JSONObject o = new JSONObject();
        o.put("totalGoodsAmount", State.money(total));
        o.put("totalTaxAmount", "0.00");
        o.put("carts", carts);
        return o;
    }
}
