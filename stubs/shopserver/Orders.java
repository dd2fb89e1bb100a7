package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the shop server stand-in: settlement, orders through their states, payment (card and offline transfer
 * settled here; the vendor methods only get their parameters), member orders, logistics, evaluations, and the
 * seller's own calls (ship, settle a payment, back-office status, store audit).
 */
class Orders {
    static final double FREE_FREIGHT = 99, FARE = 10;
    private final State st;

    Orders(ShopServer s) {
        st = s.state;
        s.api(Paths.calCart, r -> settle(r, false));
        s.api(Paths.calBuyNow, r -> settle(r, true));
        s.api(Paths.orderCreate, this::create);
        s.api(Paths.payWay, this::payWays);
        s.api(Paths.userPay, this::pay);
        s.api(Paths.offlinePayInfo, r -> {
            JSONObject o = mine(r, r.need("缺少订单号", "orderCode"));
            return o.getJSONObject("offline");
        });
        s.api(Paths.offlinePay, this::offlinePay);
        s.api(Paths.upgradeAmount, r -> {
            JSONObject o = new JSONObject();
            o.put("payAmount", st.seed.getDoubleValue("memberPrice"));
            return o;
        });
        s.api(Paths.cardOrderCreate, this::memberOrder);
        s.api(Paths.vipRecharge, r -> {
            JSONObject o = new JSONObject();
            o.put("vipRechargeVOs", st.seed.getJSONArray("recharge"));
            return o;
        });
        s.api(Paths.orderList, this::list);
        s.api(Paths.orderDetail, r -> {
            JSONObject o = new JSONObject();
            o.put("order", view(mine(r, r.need("缺少订单号", "orderCode", "orderNo")), true));
            return o;
        });
        s.api(Paths.orderChangeStatus, this::changeStatus);
        s.api(Paths.orderDelete, r -> {
            JSONObject o = mine(r, r.need("缺少订单号", "orderCode"));
            if (o.getIntValue("status") != 7) throw new ShopServer.Fail(2, "只能删除已取消的订单");
            o.put("delFlag", "1");
            return new ShopServer.Raw(Accounts.ok("删除成功"));
        });
        s.api(Paths.orderBuyAgain, r -> {
            JSONObject o = mine(r, r.need("缺少订单号", "orderCode"));
            for (Object d : o.getJSONArray("orderDetails")) {
                JSONObject det = (JSONObject) d;
                JSONObject line = st.addToCart(o.getString("userId"), det.getString("goodsItemId"), det.getLongValue("quantity"));
                line.put("isSelected", "1");
            }
            return new ShopServer.Raw(Accounts.ok("已加入购物车"));
        });
        s.api(Paths.logistics, this::logistics);
        s.api(Paths.evaAdd, this::evaluate);
        s.api(Paths.ship, r -> ship(r.need("缺少订单号", "orderCode"), r.need("缺少物流公司", "companyNo"), r.need("缺少运单号", "logisticsNumber")));
        s.api(Paths.audit, r -> {
            JSONObject u = st.users.get(r.s("userId"));
            if (u == null) u = st.userByPhone(String.valueOf(r.s("phone")));
            if (u == null) throw new ShopServer.Fail(2, "用户不存在");
            u.put("checkStatus", r.need("缺少checkStatus", "checkStatus"));
            u.put("remarks", r.s("remarks") == null ? "" : r.s("remarks"));
            return "";
        });
        s.api(Paths.seller + "paid", r -> paid(st.order(r.need("缺少订单号", "orderCode")), r.i("payWay", 1)));
        s.api(Paths.seller + "status", r -> {
            JSONObject o = st.order(r.need("缺少订单号", "orderCode"));
            int to = r.i("status", 0);
            if (o.getIntValue("status") == 20 && (to == 2 || to == 3)) return paid(o, 7);
            if (to == 21 && o.getJSONObject("offline") != null) o.getJSONObject("offline").put("remark", r.s("remark") == null ? "" : r.s("remark"));
            return setStatus(o, to, r.s("remark"));
        });
    }

    static void checkAudit(JSONObject u) {
        if (!"1".equals(u.getString("checkStatus"))) throw new ShopServer.Fail(2, "店铺审核通过后才能购买");
    }

    static boolean inFilter(int status, String filter) {
        switch (filter) {
            case "101": return status == 1 || status == 20 || status == 21;
            case "102": return status == 2 || status == 3;
            case "103": return status == 4;
            case "104": return status == 5;
            case "105": return status == 11 || status == 40 || status == 41;
            default: return true;
        }
    }

    // ---- settlement and order creation

    /** Lines to settle: [sku, quantity] for buy-now, or the selected purchasable cart lines. */
    List<Object[]> lines(Req r, boolean buyNow, JSONObject u) {
        List<Object[]> out = new ArrayList<>();
        if (buyNow) {
            JSONObject sku = st.sku(r.need("请选择商品", "goodsItemId"));
            long q = r.l("quantity", 1);
            check(sku, q);
            out.add(new Object[]{sku, q});
        } else {
            for (JSONObject l : st.cart(u.getString("userId")))
                if ("1".equals(l.getString("isSelected")) && Cart.purchasable(st, l))
                    out.add(new Object[]{st.skus.get(l.getString("goodsItemId")), l.getLongValue("quantity")});
            if (out.isEmpty()) throw new ShopServer.Fail(200005, "请选择要结算的商品");
        }
        return out;
    }

    void check(JSONObject sku, long q) {
        if (st.goodsOf(sku).getIntValue("goodsStatus") != 20) throw new ShopServer.Fail(200006, "商品已下架");
        if (q < Math.max(1, sku.getIntValue("goodsStartNum"))) throw new ShopServer.Fail(200007, "购买数量不能少于起订量");
        if (q > sku.getLongValue("goodsItemStock")) throw new ShopServer.Fail(200005, "库存不足");
    }

    /** The settlement (SettlementInfoResponse.response) of the lines. */
    JSONObject settlement(List<Object[]> lines, JSONObject address) {
        Map<String, JSONObject> stores = new LinkedHashMap<>();
        double total = 0, reduce = 0, fare = 0, missing = 0;
        for (Object[] x : lines) {
            JSONObject sku = (JSONObject) x[0];
            long q = (Long) x[1];
            String storeId = st.goodsOf(sku).getString("storeId");
            JSONObject s = stores.get(storeId);
            if (s == null) {
                s = new JSONObject();
                s.put("storeId", storeId);
                s.put("storeName", st.stores.get(storeId).getString("storeName"));
                s.put("goodsAmount", 0.0);
                JSONObject group = new JSONObject();
                group.put("goodsList", new JSONArray());
                s.put("goodsGroup", new JSONArray(Arrays.asList((Object) group)));
                stores.put(storeId, s);
            }
            JSONObject g = new JSONObject();
            g.put("goodsId", sku.getString("goodsId"));
            g.put("goodsItemId", sku.getString("goodsItemId"));
            g.put("goodsItemName", st.goodsOf(sku).getString("goodsName"));
            g.put("goodsItemImg", Catalogue.img(sku));
            g.put("normsValue", st.specName(sku));
            g.put("goodsPrice", State.num(sku.getString("goodsPrice")));
            g.put("promotionPrice", State.num(sku.getString("promotionPirce")));
            g.put("acturePrice", State.unitPrice(sku));
            g.put("reducePirce", round((State.num(sku.getString("goodsPrice")) - State.unitPrice(sku)) * q));
            g.put("quantity", (int) q);
            g.put("goodsSource", 0);
            s.getJSONArray("goodsGroup").getJSONObject(0).getJSONArray("goodsList").add(g);
            s.put("goodsAmount", round(s.getDoubleValue("goodsAmount") + State.unitPrice(sku) * q));
        }
        for (JSONObject s : stores.values()) {
            double amount = s.getDoubleValue("goodsAmount"), red = Cart.reduction(st, s.getString("storeId"), amount);
            s.put("reduceAmount", red);
            total += amount;
            reduce += red;
            if (amount - red < FREE_FREIGHT) {
                fare += FARE;
                missing = Math.max(missing, FREE_FREIGHT - (amount - red));
            }
        }
        JSONObject o = new JSONObject();
        o.put("totalGoodsPrice", round(total));
        o.put("promotionPrice", round(reduce));
        o.put("logisticsFare", fare);
        o.put("lessValueFreeFreight", missing > 0 ? FREE_FREIGHT : 0);
        o.put("address", address);
        o.put("stores", new JSONArray(new ArrayList<>(stores.values())));
        return o;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    JSONObject addressOf(Req r, String uid) {
        String id = r.s("addressId");
        if (id != null && !id.isEmpty() && !"-1".equals(id) && !"0".equals(id)) {
            JSONObject a = st.address(uid, id);
            if (a == null) throw new ShopServer.Fail(2, "收货地址不存在");
            return a;
        }
        return st.defaultAddress(uid);
    }

    Object settle(Req r, boolean buyNow) {
        JSONObject u = r.user();
        return settlement(lines(r, buyNow, u), addressOf(r, u.getString("userId")));
    }

    Object create(Req r) {
        JSONObject u = r.user();
        checkAudit(u);
        String uid = u.getString("userId");
        JSONObject address = st.address(uid, r.need("请选择收货地址", "addressId"));
        if (address == null) throw new ShopServer.Fail(2, "收货地址不存在");
        JSONArray stores = r.p.getJSONArray("stores");
        if (stores == null || stores.isEmpty()) throw new ShopServer.Fail(2, "没有要购买的商品");
        List<Object[]> lines = new ArrayList<>();
        Map<String, String> messages = new LinkedHashMap<>();
        for (Object so : stores) {
            JSONObject s = (JSONObject) so;
            messages.put(s.getString("storeId"), s.getString("buyMessage") == null ? "" : s.getString("buyMessage"));
            for (Object go : s.getJSONArray("goodsGroup"))
                for (Object lo : ((JSONObject) go).getJSONArray("goodsList")) {
                    JSONObject l = (JSONObject) lo;
                    JSONObject sku = st.sku(l.getString("goodsItemId"));
                    long q = l.getLongValue("quantity");
                    check(sku, q);
                    lines.add(new Object[]{sku, q});
                }
        }
        JSONObject calc = settlement(lines, address);
        String now = String.valueOf(System.currentTimeMillis());
        List<JSONObject> children = new ArrayList<>();
        for (Object so : calc.getJSONArray("stores")) {
            JSONObject s = (JSONObject) so;
            JSONObject o = newOrder(u, now, "goods");
            o.put("storeId", s.getString("storeId"));
            o.put("storeName", s.getString("storeName"));
            double amount = s.getDoubleValue("goodsAmount"), red = s.getDoubleValue("reduceAmount");
            double fare = amount - red < FREE_FREIGHT ? FARE : 0;
            o.put("totalGoodsPrice", State.money(amount));
            o.put("deductionAmount", State.money(red));
            o.put("promotionAmount", State.money(red));
            o.put("logisticsFare", State.money(fare));
            o.put("totalPrice", State.money(Math.max(0, amount - red + fare)));
            o.put("buyMessage", messages.getOrDefault(s.getString("storeId"), ""));
            JSONArray details = new JSONArray();
            for (Object go : s.getJSONArray("goodsGroup").getJSONObject(0).getJSONArray("goodsList")) {
                JSONObject g = (JSONObject) go;
                JSONObject d = new JSONObject();
                d.put("orderDetailId", st.newId());
                d.put("goodsId", g.getString("goodsId"));
                d.put("goodsItemId", g.getString("goodsItemId"));
                d.put("goodsName", g.getString("goodsItemName"));
                d.put("normsValue", g.getString("normsValue"));
                d.put("img", g.getString("goodsItemImg"));
                d.put("quantity", g.getString("quantity"));
                d.put("price", State.money(g.getDoubleValue("acturePrice")));
                d.put("preferentialPrice", State.money(g.getDoubleValue("goodsPrice")));
                d.put("taxPrice", "0.00");
                d.put("goodType", "0");
                details.add(d);
                JSONObject sku = st.skus.get(g.getString("goodsItemId"));
                sku.put("goodsItemStock", sku.getLongValue("goodsItemStock") - g.getLongValue("quantity"));
                st.cart(uid).removeIf(l -> l.getString("goodsItemId").equals(g.getString("goodsItemId")) && "1".equals(l.getString("isSelected")));
            }
            o.put("orderDetails", details);
            children.add(o);
        }
        JSONObject order = children.get(0);
        if (children.size() > 1) {
            order = newOrder(u, now, "goods");
            double sum = 0, goodsSum = 0, red = 0, fare = 0;
            JSONArray all = new JSONArray(), codes = new JSONArray();
            for (JSONObject c : children) {
                c.put("parentId", order.getString("orderId"));
                codes.add(c.getString("orderCode"));
                sum += State.num(c.getString("totalPrice"));
                goodsSum += State.num(c.getString("totalGoodsPrice"));
                red += State.num(c.getString("deductionAmount"));
                fare += State.num(c.getString("logisticsFare"));
                all.addAll(c.getJSONArray("orderDetails"));
            }
            order.put("children", codes);
            order.put("storeId", children.get(0).getString("storeId"));
            order.put("storeName", children.get(0).getString("storeName"));
            order.put("totalPrice", State.money(sum));
            order.put("totalGoodsPrice", State.money(goodsSum));
            order.put("deductionAmount", State.money(red));
            order.put("promotionAmount", State.money(red));
            order.put("logisticsFare", State.money(fare));
            order.put("buyMessage", String.join(" ", messages.values()).trim());
            order.put("orderDetails", all);
        }
        for (JSONObject o : children) {
            o.put("address", address.clone());
            o.put("invoiceTitle", r.s("invoiceTitle") == null ? "" : r.s("invoiceTitle"));
        }
        order.put("address", address.clone());
        order.put("invoiceTitle", r.s("invoiceTitle") == null ? "" : r.s("invoiceTitle"));
        JSONObject res = new JSONObject();
        res.put("orderCode", order.getString("orderCode"));
        res.put("createTime", now);
        boolean zero = State.num(order.getString("totalPrice")) <= 0;
        if (zero) paid(order, 0);
        res.put("isZero", zero ? 1 : 0);
        return res;
    }

    JSONObject newOrder(JSONObject u, String now, String kind) {
        JSONObject o = new JSONObject();
        String id = st.newId();
        o.put("orderId", id);
        o.put("orderCode", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.put("userId", u.getString("userId"));
        o.put("createTime", now);
        o.put("status", 1);
        o.put("kind", kind);
        o.put("parentId", "");
        for (String k : new String[]{"companyNo", "logisticsNumber", "logisticsCompany", "buyMessage", "invoiceTitle", "storeId", "storeName"}) o.put(k, "");
        for (String k : new String[]{"totalGoodsPrice", "deductionAmount", "promotionAmount", "logisticsFare", "totalPrice"}) o.put(k, "0.00");
        o.put("orderDetails", new JSONArray());
        o.put("traces", new JSONArray());
        o.put("delFlag", "0");
        st.orders.put(o.getString("orderCode"), o);
        return o;
    }

    /** The caller's own order (by orderCode, or orderId). */
    JSONObject mine(Req r, String code) {
        String uid = r.uid();
        JSONObject o = st.orders.get(code);
        if (o == null) for (JSONObject x : st.orders.values()) if (x.getString("orderId").equals(code)) o = x;
        if (o == null || !uid.equals(o.getString("userId")) || "1".equals(o.getString("delFlag"))) throw new ShopServer.Fail(4, "订单不存在");
        return o;
    }

    /** Whether the order is an entry of the user's order list under the filter (top-level goods orders). */
    static boolean listed(State st, JSONObject o, String uid, String filter) {
        if (!uid.equals(o.getString("userId")) || "1".equals(o.getString("delFlag")) || !o.getString("parentId").isEmpty() || !"goods".equals(o.getString("kind")))
            return false;
        boolean hit = inFilter(o.getIntValue("status"), filter);
        JSONArray codes = o.getJSONArray("children");
        if (codes != null) for (Object c : codes) hit |= inFilter(st.orders.get(String.valueOf(c)).getIntValue("status"), filter);
        return hit;
    }

    List<JSONObject> children(JSONObject o) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray codes = o.getJSONArray("children");
        if (codes != null) for (Object c : codes) out.add(st.orders.get(String.valueOf(c)));
        return out;
    }

    /** Sets the status of the order and its children (and of the parent when all its children agree). */
    Object setStatus(JSONObject o, int status, String remark) {
        o.put("status", status);
        if (remark != null) o.put("remark", remark);
        for (JSONObject c : children(o)) c.put("status", status);
        if (!o.getString("parentId").isEmpty()) {
            for (JSONObject p : st.orders.values()) {
                if (p.getString("orderId").equals(o.getString("parentId"))) {
                    boolean same = true;
                    for (JSONObject c : children(p)) same &= c.getIntValue("status") == status;
                    if (same) p.put("status", status);
                }
            }
        }
        return "";
    }

    // ---- payment

    Object payWays(Req r) {
        boolean member = "1".equals(r.s("payway"));
        String[][] all = {{"1", "支付宝"}, {"2", "微信支付"}, {"4", "乐享卡支付"}, {"5", "QQ钱包"}, {"6", "银联支付"}, {"7", "线下转账"}};
        JSONArray out = new JSONArray();
        for (String[] w : all) {
            if (member && (w[0].equals("4") || w[0].equals("7"))) continue;
            JSONObject x = new JSONObject();
            x.put("id", Integer.parseInt(w[0]));
            x.put("name", w[1]);
            x.put("img", "@/img/pay" + w[0] + ".png");
            out.add(x);
        }
        return out;
    }

    Object pay(Req r) {
        JSONObject o = mine(r, r.need("缺少订单号", "orderNo", "orderCode"));
        if (o.getIntValue("status") != 1 && o.getIntValue("status") != 21) throw new ShopServer.Fail(2, "订单状态不能支付");
        int way = r.i("orderType", 0);
        String code = o.getString("orderCode"), amount = o.getString("totalPrice");
        long ts = System.currentTimeMillis() / 1000;
        JSONObject res = new JSONObject();
        switch (way) {
            case 1:
                return "app_id=local&method=alipay.trade.app.pay&out_trade_no=" + code + "&total_amount=" + amount;
            case 2:
                res.put("appid", "wxlocal");
                res.put("partnerid", "local");
                res.put("prepayid", "wx" + code);
                res.put("noncestr", st.newId());
                res.put("timestamp", String.valueOf(ts));
                res.put("sign", ShopServer.md5(code + ts));
                return res;
            case 3:
                res.put("redirectUrl", "@/front/shortcut.html?orderNo=" + code);
                res.put("merchantId", "local");
                res.put("requestId", code);
                res.put("hmac", ShopServer.md5(code));
                res.put("status", "INIT");
                return res;
            case 5:
                res.put("mch_id", "local");
                res.put("nonce_str", st.newId());
                res.put("prepay_id", "qq" + code);
                res.put("sign", ShopServer.md5(code + ts));
                res.put("sign_ype", "HMAC-SHA256");
                res.put("timestamp", String.valueOf(ts));
                return res;
            case 6:
                res.put("tn", "tn" + code);
                return res;
            case 4:
                JSONObject u = r.user();
                if (!"goods".equals(o.getString("kind"))) throw new ShopServer.Fail(2, "该订单不支持乐享卡支付");
                JSONObject card = st.cards.get(u.getString("cardCode"));
                if (card == null || !card.getString("cardCode").equals(r.s("memberCard"))) throw new ShopServer.Fail(2, "请先绑定乐享卡");
                if (card.getString("payPassword").isEmpty()) throw new ShopServer.Fail(2, "请先设置支付密码");
                if (!card.getString("payPassword").equalsIgnoreCase(String.valueOf(r.s("password")))) throw new ShopServer.Fail(262, "支付密码错误");
                double bal = State.num(card.getString("cBalance")), due = State.num(amount);
                if (bal < due) throw new ShopServer.Fail(2, "乐享卡余额不足");
                card.put("cBalance", State.money(bal - due));
                st.cardRecord(card, "4", due, code);
                paid(o, 4);
                return new ShopServer.Raw(Accounts.ok("支付成功"));
            default:
                throw new ShopServer.Fail(2, "不支持的支付方式");
        }
    }

    /** Marks the order paid with the method and applies what it buys (goods order, membership, recharge). */
    Object paid(JSONObject o, int way) {
        if (o.getIntValue("status") != 1 && o.getIntValue("status") != 20 && o.getIntValue("status") != 21) throw new ShopServer.Fail(2, "订单已支付");
        o.put("payWay", way);
        JSONObject u = st.users.get(o.getString("userId"));
        String kind = o.getString("kind");
        if ("goods".equals(kind)) {
            setStatus(o, 3, null);
            int points = (int) State.num(o.getString("totalPrice"));
            if (points > 0) st.addIntegral(u.getString("userId"), points, 1, "订单赠送积分", o.getString("orderCode"));
        } else {
            o.put("status", 6);
            JSONObject card = st.cards.get(u.getString("cardCode"));
            if ("recharge".equals(kind)) {
                double add = State.num(o.getString("totalPrice"));
                for (Object x : st.seed.getJSONArray("recharge"))
                    if (State.num(((JSONObject) x).getString("payAmount")) == add) add = State.num(((JSONObject) x).getString("actualAmount"));
                card.put("cBalance", State.money(State.num(card.getString("cBalance")) + add));
                st.cardRecord(card, "1", add, o.getString("orderCode"));
            } else {
                if (card == null) {
                    card = new JSONObject();
                    card.put("cardCode", "88" + st.newId());
                    card.put("mobilePhone", u.getString("userName"));
                    card.put("cardName", "乐享会员卡");
                    card.put("gradeId", "2");
                    card.put("cardType", "1");
                    card.put("cBalance", "0.00");
                    card.put("iBalance", "0.00");
                    card.put("payPassword", "");
                    card.put("memberCode", "M" + st.newId());
                    card.put("memberName", u.getString("nickName"));
                    card.put("expiryDate", String.valueOf(System.currentTimeMillis() / 1000));
                    card.put("userId", u.getString("userId"));
                    card.put("records", new JSONArray());
                    card.put("cardState", "0");
                    st.cards.put(card.getString("cardCode"), card);
                    u.put("cardCode", card.getString("cardCode"));
                }
                long from = Math.max(System.currentTimeMillis() / 1000, Long.parseLong(card.getString("expiryDate")));
                card.put("expiryDate", String.valueOf(from + 365L * 24 * 3600));
                card.put("gradeId", "2");
                u.put("isVip", "1");
            }
        }
        return "";
    }

    Object offlinePay(Req r) {
        JSONObject o = mine(r, r.need("缺少订单号", "orderCode"));
        if (o.getIntValue("status") != 1 && o.getIntValue("status") != 21) throw new ShopServer.Fail(2, "订单状态不能提交转账凭证");
        JSONObject off = new JSONObject();
        off.put("id", st.newId());
        off.put("orderCode", o.getString("orderCode"));
        off.put("dateTime", String.valueOf(System.currentTimeMillis()));
        off.put("payUserName", r.need("请输入付款人姓名", "payUserName"));
        off.put("payCardNo", r.need("请输入付款账号", "payCardNo"));
        off.put("payImgUrl", r.need("请上传转账凭证", "payImgUrl"));
        off.put("remark", "");
        o.put("offline", off);
        setStatus(o, 20, null);
        return "";
    }

    Object memberOrder(Req r) {
        JSONObject u = r.user();
        int oper = r.i("operType", 1);
        double price = r.d("price", 0);
        if (oper == 4 && u.getString("cardCode").isEmpty()) throw new ShopServer.Fail(2, "请先绑定乐享卡");
        if (oper != 4) price = st.seed.getDoubleValue("memberPrice");
        if (price <= 0) throw new ShopServer.Fail(2, "金额不正确");
        JSONObject o = newOrder(u, String.valueOf(System.currentTimeMillis()), oper == 4 ? "recharge" : "member");
        o.put("totalPrice", State.money(price));
        o.put("totalGoodsPrice", State.money(price));
        o.put("operType", oper);
        JSONObject res = new JSONObject();
        res.put("orderCode", o.getString("orderCode"));
        return res;
    }

    // ---- order lists and actions

    JSONObject view(JSONObject o, boolean detail) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(o));
        v.remove("children");
        v.remove("traces");
        v.remove("offline");
        v.remove("userId");
        v.remove("kind");
        if (detail) v.put("status", o.getString("status"));
        return v;
    }

    Object list(Req r) {
        String uid = r.uid();
        String filter = r.s("orderStatus");
        if (filter == null) filter = "100";
        int page = Math.max(1, (int) State.num(r.s("toPage"))), rows = (int) State.num(r.s("pageRows"));
        if (rows <= 0) rows = 10;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.orders.values()) if (listed(st, o, uid, filter)) found.add(0, o);
        JSONArray orders = new JSONArray();
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
            JSONObject o = found.get(i);
            JSONObject entry = new JSONObject();
            JSONObject parent = view(o, false);
            parent.remove("address");
            entry.put("parentOrder", parent);
            JSONArray kids = new JSONArray();
            for (JSONObject c : children(o)) if (filter.equals("100") || inFilter(c.getIntValue("status"), filter) || o.getIntValue("status") == 1) kids.add(view(c, true));
            entry.put("childOrderList", kids);
            orders.add(entry);
        }
        JSONObject pg = new JSONObject();
        pg.put("curPage", String.valueOf(page));
        pg.put("pageAmount", String.valueOf(Math.max(1, (found.size() + rows - 1) / rows)));
        pg.put("pageRows", String.valueOf(rows));
        pg.put("totalRows", String.valueOf(found.size()));
        JSONObject res = new JSONObject();
        res.put("orders", orders);
        JSONObject out = Accounts.ok("操作成功");
        out.put("page", pg);
        out.put("response", res);
        return new ShopServer.Raw(out);
    }

    Object changeStatus(Req r) {
        JSONObject o = mine(r, r.need("缺少订单号", "orderCode"));
        int to = (int) State.num(r.s("status")), from = o.getIntValue("status");
        boolean ok = (to == 7 && (from == 1 || from == 21)) || (to == 5 && from == 4) || (to == 11 && (from == 5 || from == 6));
        if (!ok) throw new ShopServer.Fail(2, "订单当前状态不能进行此操作");
        if (to == 7) {
            for (Object d : o.getJSONArray("orderDetails")) {
                JSONObject sku = st.skus.get(((JSONObject) d).getString("goodsItemId"));
                if (sku != null) sku.put("goodsItemStock", sku.getLongValue("goodsItemStock") + ((JSONObject) d).getLongValue("quantity"));
            }
        }
        setStatus(o, to, null);
        return new ShopServer.Raw(Accounts.ok(to == 7 ? "订单已取消" : to == 5 ? "已确认收货" : "退货申请已提交"));
    }

    static final String[][] CARRIERS = {{"sf", "顺丰速运"}, {"yto", "圆通速递"}, {"zto", "中通快递"}, {"sto", "申通快递"}, {"yd", "韵达快递"}, {"ems", "EMS"}};

    static String carrier(String no) {
        for (String[] c : CARRIERS) if (c[0].equalsIgnoreCase(no)) return c[1];
        return no.toUpperCase();
    }

    /** The seller ships the order (status 2/3 -> 4) with carrier and tracking number. */
    Object ship(String code, String companyNo, String number) {
        JSONObject o = st.order(code);
        if (o.getIntValue("status") != 2 && o.getIntValue("status") != 3) throw new ShopServer.Fail(2, "订单当前状态不能发货");
        List<JSONObject> all = new ArrayList<>(children(o));
        all.add(o);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JSONObject x : all) {
            x.put("companyNo", companyNo);
            x.put("logisticsNumber", number);
            x.put("logisticsCompany", carrier(companyNo));
            JSONObject t = new JSONObject();
            t.put("context", "卖家已发货，" + carrier(companyNo) + " 运单号 " + number);
            t.put("ftime", time);
            x.getJSONArray("traces").add(0, t);
        }
        setStatus(o, 4, null);
        return "";
    }

    Object logistics(Req r) {
        r.user();
        String company = r.s("company", "companyNo"), number = r.s("number", "logisticsNumber", "nu");
        if (number == null || number.isEmpty()) throw new ShopServer.Fail(2, "暂无物流信息");
        for (JSONObject o : st.orders.values()) {
            if (number.equals(o.getString("logisticsNumber")) && (company == null || company.isEmpty() || company.equalsIgnoreCase(o.getString("companyNo")))) {
                JSONObject res = new JSONObject();
                res.put("name", carrier(o.getString("companyNo")));
                res.put("nu", number);
                res.put("data", o.getJSONArray("traces"));
                return res;
            }
        }
        JSONObject out = ShopServer.fail(300023, "暂无物流轨迹，请到快递公司网站查询");
        JSONObject res = new JSONObject();
        res.put("nu", number);
        res.put("name", carrier(company == null ? "" : company));
        res.put("url", "@/front/logistics.html?nu=" + number);
        out.put("response", res);
        return new ShopServer.Raw(out);
    }

    Object evaluate(Req r) {
        JSONObject u = r.user();
        JSONObject o = mine(r, r.need("缺少订单号", "orderId", "orderCode"));
        if (o.getIntValue("status") != 5) throw new ShopServer.Fail(2, "订单当前状态不能评价");
        JSONArray vos = r.p.getJSONArray("evaGoodsVOs");
        if (vos == null || vos.isEmpty()) throw new ShopServer.Fail(2, "请填写评价");
        for (Object x : vos) {
            JSONObject v = (JSONObject) x;
            JSONObject det = null;
            for (Object d : o.getJSONArray("orderDetails"))
                if (((JSONObject) d).getString("orderDetailId").equals(v.getString("orderDetailId"))) det = (JSONObject) d;
            if (det == null) throw new ShopServer.Fail(2, "订单商品不存在");
            String content = v.getString("content");
            if (content == null || content.trim().isEmpty()) throw new ShopServer.Fail(2, "请填写评价内容");
            JSONObject e = new JSONObject();
            e.put("id", st.newId());
            e.put("goodsId", det.getString("goodsId"));
            e.put("goodsItemId", Integer.parseInt(det.getString("goodsItemId")));
            e.put("orderDetailId", det.getString("orderDetailId"));
            e.put("evaGrade", Math.max(1, Math.min(5, (int) State.num(v.getString("evaGrade")))));
            e.put("content", content.trim());
            e.put("evaDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            e.put("userName", u.getString("userName"));
            e.put("userImg", u.getString("userUrl"));
            JSONArray imgs = v.getJSONArray("imgs");
            e.put("imgUrl", imgs == null ? "" : String.join(",", imgs.toJavaList(String.class)));
            e.put("reply", "");
            e.put("flag", 0);
            st.evaluations.add(e);
        }
        setStatus(o, 6, null);
        return new ShopServer.Raw(Accounts.ok("评价成功"));
    }
}
