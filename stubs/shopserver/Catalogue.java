package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Part of the shop server stand-in: home page, categories, search with sort and paging, keywords, barcode. */
class Catalogue {
    private final State st;

    Catalogue(ShopServer s) {
        st = s.state;
        s.api(Paths.indexTitle, r -> st.seed.getJSONObject("home").getJSONArray("titles"));
        s.api(Paths.indexTitleData, this::titleData);
        s.api(Paths.catList, this::catList);
        s.api(Paths.searchList, this::search);
        s.api(Paths.searchResult, this::search);
        s.api(Paths.searchSuggest, r -> {
            r.p.put("mark", 1);
            r.p.put("pageRows", 10);
            r.p.put("toPage", 1);
            return search(r);
        });
        s.api(Paths.keywords, r -> {
            JSONObject o = new JSONObject();
            o.put("keywordList", st.seed.getJSONArray("keywords"));
            return o;
        });
        s.api(Paths.scan, r -> {
            String no = r.need("请扫描条码", "goodsNo");
            for (JSONObject sku : st.skus.values()) {
                if (no.equals(sku.getString("goodsItemNo"))) {
                    JSONObject o = new JSONObject();
                    o.put("goodItemId", sku.getString("goodsItemId"));
                    return o;
                }
            }
            throw new ShopServer.Fail(9, "未找到该商品");
        });
    }

    Object titleData(Req r) {
        JSONObject d = st.seed.getJSONObject("home").getJSONObject("data").getJSONObject(r.need("缺少titleId", "titleId"));
        if (d == null) throw new ShopServer.Fail(2, "栏目不存在");
        JSONObject o = (JSONObject) JSON.parse(d.toJSONString());
        for (Object f : o.getJSONArray("floor")) {
            JSONObject floor = (JSONObject) f;
            JSONArray detail = new JSONArray();
            int sort = 0;
            for (Object id : floor.getJSONArray("goods")) {
                JSONObject sku = st.skus.get(String.valueOf(id));
                JSONObject x = new JSONObject();
                x.put("imgUrl", img(sku));
                x.put("productName", st.goodsOf(sku).getString("goodsName"));
                double promo = State.num(sku.getString("promotionPirce"));
                x.put("price", promo > 0 ? sku.getString("promotionPirce") : "0");
                x.put("originalPrice", sku.getString("goodsPrice"));
                x.put("productId", Integer.parseInt(sku.getString("goodsId")));
                x.put("productItemId", Integer.parseInt(sku.getString("goodsItemId")));
                x.put("linkUrl", "");
                x.put("sort", ++sort);
                detail.add(x);
            }
            floor.remove("goods");
            floor.put("floorDetail", detail);
        }
        return o;
    }

    static String img(JSONObject sku) {
        return "@/img/g" + sku.getString("goodsItemId") + ".png";
    }

    Object catList(Req r) {
        JSONArray top = (JSONArray) JSON.parse(st.seed.getJSONArray("categories").toJSONString());
        String catId = r.s("catId");
        JSONObject o = new JSONObject();
        o.put("brands", st.seed.getJSONArray("brands"));
        if (catId == null || "0".equals(catId) || catId.isEmpty()) {
            o.put("category", top);
            return o;
        }
        for (Object c : top) {
            if (((JSONObject) c).getString("catId").equals(catId)) {
                o.put("category", ((JSONObject) c).getJSONArray("category"));
                return o;
            }
        }
        throw new ShopServer.Fail(2, "分类不存在");
    }

    /** Level-1/2/3 category ids that contain the level-3 category. */
    boolean inCategory(String leaf, String catId) {
        for (Object a : st.seed.getJSONArray("categories")) {
            JSONObject c1 = (JSONObject) a;
            for (Object b : c1.getJSONArray("category")) {
                JSONObject c2 = (JSONObject) b;
                for (Object c : c2.getJSONArray("category")) {
                    String c3 = ((JSONObject) c).getString("catId");
                    if (c3.equals(leaf)) return catId.equals(c3) || catId.equals(c2.getString("catId")) || catId.equals(c1.getString("catId"));
                }
            }
        }
        return false;
    }

    String catName(String leaf) {
        for (Object a : st.seed.getJSONArray("categories"))
            for (Object b : ((JSONObject) a).getJSONArray("category"))
                for (Object c : ((JSONObject) b).getJSONArray("category"))
                    if (((JSONObject) c).getString("catId").equals(leaf)) return ((JSONObject) c).getString("catName");
        return "";
    }

    /** One list entry (SearchResponse.GoodsInfo) for a SKU. */
    JSONObject item(JSONObject sku) {
        JSONObject g = st.goodsOf(sku);
        JSONObject x = new JSONObject();
        x.put("id", sku.getString("goodsItemId"));
        x.put("goodsId", g.getString("goodsId"));
        x.put("goodsName", g.getString("goodsName"));
        x.put("goodsItemImg", img(sku));
        x.put("goodsSpecName", st.specName(sku));
        x.put("goodsPrice", sku.getString("goodsPrice"));
        x.put("promotionPirce", sku.getString("promotionPirce"));
        x.put("taxPrice", sku.getString("taxPrice"));
        x.put("catId", Integer.parseInt(g.getString("catId")));
        x.put("originId", g.getIntValue("originId"));
        x.put("status", g.getIntValue("goodsStatus"));
        x.put("flag", g.getIntValue("goodsStatus") == 20 ? 0 : 1);
        x.put("goodsSource", 0);
        x.put("goodsItemSaleSum", g.getIntValue("sales"));
        x.put("lastModified", g.getString("lastModified"));
        return x;
    }

    Object search(Req r) {
        int mark = r.i("mark", 1);
        List<JSONObject> found = new ArrayList<>();
        if (mark == 4 || mark == 7) {
            String uid = r.uid();
            for (String id : mark == 4 ? st.favourites(uid) : st.history.getOrDefault(uid, new java.util.LinkedHashSet<>())) {
                if (st.skus.containsKey(id)) found.add(st.skus.get(id));
            }
            java.util.Collections.reverse(found);
        } else {
            JSONArray floorGoods = null;
            if (mark == 9) {
                for (Object t : st.seed.getJSONObject("home").getJSONObject("data").values())
                    for (Object f : ((JSONObject) t).getJSONArray("floor"))
                        if (((JSONObject) f).getString("id").equals(r.s("floorId"))) floorGoods = ((JSONObject) f).getJSONArray("goods");
                if (floorGoods == null) floorGoods = new JSONArray();
            }
            String kw = r.s("keywords");
            for (JSONObject sku : st.skus.values()) {
                JSONObject g = st.goodsOf(sku);
                if (g.getIntValue("goodsStatus") != 20) continue;
                boolean ok;
                switch (mark) {
                    case 1:
                        ok = kw == null || kw.trim().isEmpty() || (g.getString("goodsName") + " " + g.getString("goodsSubtitle") + " "
                                + st.specName(sku) + " " + catName(g.getString("catId"))).contains(kw.trim());
                        break;
                    case 2: ok = inCategory(g.getString("catId"), String.valueOf(r.s("catId"))); break;
                    case 3: ok = g.getString("originId").equals(r.s("originId")); break;
                    case 5: ok = sku.getString("goodsItemId").equals(r.s("skuId")); break;
                    case 8: ok = g.getString("storeId").equals(r.s("freightId")); break;
                    case 9: ok = floorGoods.contains(sku.getString("goodsItemId")); break;
                    case 10: ok = g.getString("storeId").equals(r.s("storeId")); break;
                    case 11: ok = g.getString("brandId").equals(r.s("brandId")); break;
                    default: throw new ShopServer.Fail(2, "不支持的查询类型");
                }
                if (ok) found.add(sku);
            }
            int mode = r.i("sortMode", 0), type = r.i("sortType", 0);
            Comparator<JSONObject> c = null;
            if (mode == 1) c = Comparator.comparingInt((JSONObject x) -> st.goodsOf(x).getIntValue("sales")).reversed();
            if (mode == 2) {
                c = Comparator.comparingDouble(State::unitPrice);
                if (type == 2) c = c.reversed();
            }
            if (c != null) found.sort(c);
        }
        int rows = Math.max(1, r.i("pageRows", 10)), page = Math.max(1, r.i("toPage", 1));
        int pages = Math.max(1, (found.size() + rows - 1) / rows);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) list.add(item(found.get(i)));
        JSONObject vo = new JSONObject();
        vo.put("list", list);
        vo.put("page", String.valueOf(page));
        vo.put("totalPages", String.valueOf(pages));
        vo.put("total", found.size());
        if (r.s("keywords") != null) vo.put("keywords", r.s("keywords"));
        JSONObject o = new JSONObject();
        o.put("goodsListVO", vo);
        return o;
    }
}
