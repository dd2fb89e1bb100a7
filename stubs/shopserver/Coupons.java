package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Part of the shop server stand-in: coupons (valid, used, expired) and coupon codes. */
class Coupons {
    private final State st;

    Coupons(ShopServer s) {
        st = s.state;
        s.api(Paths.ticketList, r -> tickets(r, false));
        s.api(Paths.ticketInvalid, r -> tickets(r, true));
        s.api(Paths.activeCoupon, r -> {
            String uid = r.uid();
            String code = r.need("请输入兑换码", "couponcode");
            JSONObject c = null;
            for (Object o : st.seed.getJSONArray("coupons")) if (((JSONObject) o).getString("couponcode").equalsIgnoreCase(code)) c = (JSONObject) o;
            if (c == null) throw new ShopServer.Fail(2, "兑换码无效");
            List<JSONObject> mine = st.tickets.computeIfAbsent(uid, k -> new ArrayList<>());
            for (JSONObject t : mine) if (code.equalsIgnoreCase(t.getString("couponcode"))) throw new ShopServer.Fail(2, "该兑换码已使用");
            JSONObject t = new JSONObject(new java.util.LinkedHashMap<>(c));
            t.put("ticketId", Integer.parseInt(st.newId()));
            t.put("ticketCode", "T" + t.getString("ticketId"));
            t.put("used", 0);
            mine.add(t);
            return new ShopServer.Raw(Accounts.ok("兑换成功"));
        });
    }

    static boolean expired(JSONObject t) {
        return t.getString("endTime").compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) < 0;
    }

    static List<JSONObject> valid(State st, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : st.tickets.getOrDefault(uid, new ArrayList<>())) if (t.getIntValue("used") == 0 && !expired(t)) out.add(t);
        return out;
    }

    /** type 0 unused / 1 used; invalid = the expired ones of that kind. */
    Object tickets(Req r, boolean invalid) {
        String uid = r.uid();
        int used = r.i("type", 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : st.tickets.getOrDefault(uid, new ArrayList<>()))
            if (t.getIntValue("used") == used && expired(t) == invalid) out.add(t);
        JSONObject o = new JSONObject();
        o.put("tickets", out);
        return o;
    }
}
