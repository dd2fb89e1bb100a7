package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Part of the shop server stand-in: goods detail, spec matrix, stock check, evaluations, favourites. */
class Commodity {
    private final State st;

    Commodity(ShopServer s) {
        st = s.state;
        s.api(Paths.goodsInfo, this::info);
        s.api(Paths.goodsSpec, this::spec);
        s.api(Paths.jdStock, r -> {
            JSONObject sku = null;
            for (JSONObject x : st.skus.values()) if (x.getString("goodsItemNo").equals(r.s("goodsNo"))) sku = x;
            if (sku == null) throw new ShopServer.Fail(2, "商品不存在");
            if (r.l("cityId", 0) == st.seed.getLongValue("noDeliveryCity")) throw new ShopServer.Fail(2, "该地区暂不支持配送");
            if (r.l("quantity", 1) > sku.getLongValue("goodsItemStock")) throw new ShopServer.Fail(2, "库存不足");
            return "";
        });
        s.api(Paths.evaList, this::evaList);
        s.api(Paths.focus, r -> {
            String uid = r.uid();
            List<String> ids = r.list("goodsItemId");
            if (ids.isEmpty()) throw new ShopServer.Fail(2, "请选择商品");
            boolean cancel = r.i("flag", 0) == 1;
            for (String id : ids) {
                if (cancel) st.favourites(uid).remove(id);
                else {
                    st.sku(id);
                    st.favourites(uid).add(id);
                }
            }
            return new ShopServer.Raw(Accounts.ok(cancel ? "已取消收藏" : "收藏成功"));
        });
    }

    Object info(Req r) {
        String itemId = r.s("goodsItemId");
        if ((itemId == null || itemId.isEmpty()) && r.s("goodsId") != null && st.goods.containsKey(r.s("goodsId")))
            itemId = st.goods.get(r.s("goodsId")).getJSONArray("skus").getJSONObject(0).getString("goodsItemId");
        if (itemId == null || !st.skus.containsKey(itemId)) throw new ShopServer.Fail(500005, "商品已下架");
        JSONObject sku = st.sku(itemId);
        JSONObject g = st.goodsOf(sku);
        JSONObject u = r.userOrNull();
        JSONObject info = new JSONObject();
        for (String k : new String[]{"goodsItemId", "goodsItemNo", "goodsPrice", "promotionPirce", "goodsVipPrice", "taxPrice", "goodsStartNum", "goodsMultipleNum", "goodsId"})
            info.put(k, sku.get(k));
        for (String k : new String[]{"goodsName", "goodsSubtitle", "goodsStatus", "isJdStoreGoods", "storeId"}) info.put(k, g.get(k));
        info.put("goodsItemImg", Catalogue.img(sku));
        List<String> gallery = new ArrayList<>();
        for (Object x : g.getJSONArray("skus")) gallery.add(Catalogue.img((JSONObject) x));
        info.put("goodsImg", String.join(",", gallery));
        info.put("isPromoiton", State.num(sku.getString("promotionPirce")) > 0 ? 1 : 0);
        info.put("goodsSpecId", String.join(",", sku.getJSONArray("specs").toJavaList(String.class)));
        info.put("goodsSpecName", st.specName(sku));
        info.put("goodsQty", sku.getLongValue("goodsItemStock"));
        info.put("jdGoodsStockState", sku.getLongValue("goodsItemStock") > 0 ? "33" : "34");
        info.put("storeName", st.stores.get(g.getString("storeId")).getString("storeName"));
        info.put("grade", "5");
        info.put("goodsUnitPrice", sku.getString("goodsPrice"));
        info.put("freightTemplateId", g.getString("storeId"));
        JSONObject goods = new JSONObject();
        goods.put("goodsDetailUrl", "@/" + Paths.pageGoodsDetail);
        goods.put("goodsInfo", info);
        JSONObject promo = new JSONObject();
        JSONObject act = st.stores.get(g.getString("storeId")).getJSONObject("activity");
        promo.put("activityId", act == null ? 0 : act.getIntValue("activityId"));
        promo.put("activityName", act == null ? "" : act.getString("activityName"));
        goods.put("promotionInfo", promo);
        List<JSONObject> evas = evaluations(g.getString("goodsId"));
        JSONObject eva = new JSONObject();
        eva.put("evaCount", evas.size());
        if (!evas.isEmpty()) eva.put("eva", evas.get(0));
        goods.put("evaInfo", eva);
        goods.put("focuStatus", u != null && st.favourites(u.getString("userId")).contains(itemId) ? 1 : 0);
        goods.put("addressFreight", freight(r, u));
        if (u != null) {
            java.util.Set<String> h = st.history.computeIfAbsent(u.getString("userId"), k -> new java.util.LinkedHashSet<>());
            h.remove(itemId);
            h.add(itemId);
        }
        JSONObject o = new JSONObject();
        o.put("goods", goods);
        return o;
    }

    JSONObject freight(Req r, JSONObject u) {
        JSONObject f = new JSONObject();
        long addressId = r.l("addressId", 0);
        JSONObject a = null;
        if (u != null && addressId == -1) a = st.defaultAddress(u.getString("userId"));
        else if (u != null && addressId > 0) a = st.address(u.getString("userId"), String.valueOf(addressId));
        long cityId = a != null ? a.getLongValue("cityId") : r.l("cityId", 0);
        f.put("addressId", a != null ? a.getLongValue("addressId") : 0);
        f.put("address", a != null ? a.getString("province") + a.getString("city") + a.getString("area") + a.getString("town") + a.getString("address")
                : region(parent(cityId)) + region(cityId) + region(r.l("areaId", 0)) + region(r.l("townId", 0)));
        f.put("provinceId", a != null ? a.getLongValue("provinceId") : 0);
        f.put("cityId", cityId);
        f.put("areaId", a != null ? a.getLongValue("areaId") : r.l("areaId", 0));
        boolean range = cityId != st.seed.getLongValue("noDeliveryCity");
        f.put("range", range ? 1 : 0);
        f.put("freightInfo", range ? "满" + (int) Orders.FREE_FREIGHT + "元包邮，不满收运费" + (int) Orders.FARE + "元" : "该地区暂不支持配送");
        return f;
    }

    String region(long id) {
        for (Object o : st.seed.getJSONArray("regions")) {
            JSONArray x = (JSONArray) o;
            if (x.getLongValue(0) == id) return x.getString(1);
        }
        return "";
    }

    long parent(long id) {
        for (Object o : st.seed.getJSONArray("regions")) {
            JSONArray x = (JSONArray) o;
            if (x.getLongValue(0) == id) return x.getLongValue(2);
        }
        return 0;
    }

    Object spec(Req r) {
        JSONObject g = st.goods.get(r.need("缺少goodsId", "goodsId"));
        if (g == null) throw new ShopServer.Fail(2, "商品不存在或已下架");
        JSONObject items = new JSONObject();
        for (Object o : g.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) o;
            JSONObject x = new JSONObject();
            for (String k : new String[]{"goodsItemId", "goodsItemNo", "goodsPrice", "promotionPirce", "goodsVipPrice", "taxPrice", "goodsItemStock", "goodsStartNum", "goodsMultipleNum"})
                x.put(k, sku.get(k));
            x.put("goodsItemImg", Catalogue.img(sku));
            x.put("isPromoiton", State.num(sku.getString("promotionPirce")) > 0 ? 1 : 0);
            x.put("grade", "5");
            x.put("goodsSpecId", String.join(",", sku.getJSONArray("specs").toJavaList(String.class)));
            x.put("goodsSpecName", st.specName(sku));
            items.put(x.getString("goodsSpecId"), x);
        }
        JSONObject spec = new JSONObject();
        spec.put("specList", g.getJSONArray("specList"));
        spec.put("itemData", items.toJSONString());
        JSONObject o = new JSONObject();
        o.put("spec", spec);
        return o;
    }

    List<JSONObject> evaluations(String goodsId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : st.evaluations) if (goodsId.equals(e.getString("goodsId"))) out.add(0, e);
        return out;
    }

    Object evaList(Req r) {
        String goodsId = r.s("goodsId");
        if (goodsId == null || !st.goods.containsKey(goodsId)) goodsId = st.sku(r.s("goodsItemId")).getString("goodsId");
        List<JSONObject> all = evaluations(goodsId), shown = new ArrayList<>();
        int good = 0, general = 0, poor = 0, img = 0;
        String filter = r.s("showStauts") == null ? "0" : r.s("showStauts");
        for (JSONObject e : all) {
            int grade = e.getIntValue("evaGrade");
            String kind = grade >= 4 ? "1" : grade == 3 ? "2" : "3";
            boolean hasImg = !e.getString("imgUrl").isEmpty();
            if (kind.equals("1")) good++;
            else if (kind.equals("2")) general++;
            else poor++;
            if (hasImg) img++;
            if (filter.equals("0") || filter.equals(kind) || (filter.equals("4") && hasImg)) shown.add(e);
        }
        int rows = Math.max(1, r.i("pageRows", 10)), page = Math.max(1, r.i("toPage", 1));
        JSONObject vo = new JSONObject();
        vo.put("list", new JSONArray(new ArrayList<>(shown.subList(Math.min(shown.size(), (page - 1) * rows), Math.min(shown.size(), page * rows)))));
        vo.put("total", shown.size());
        vo.put("evaCount", all.size());
        vo.put("goodCount", good);
        vo.put("generalCount", general);
        vo.put("poorCount", poor);
        vo.put("imageListCount", img);
        JSONObject o = new JSONObject();
        o.put("evaListVO", vo);
        return o;
    }
}
