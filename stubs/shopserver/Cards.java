package shopserver;

import com.alibaba.fastjson.JSONObject;

/** Part of the shop server stand-in: lenjoy card (bind, unbind, records, pay password) and points. */
class Cards {
    private final State st;

    Cards(ShopServer s) {
        st = s.state;
        s.api(Paths.cardPhone, r -> st.card(r.need("请输入卡号", "lecardNo")).getString("mobilePhone"));
        s.api(Paths.bindLeCardPhone, r -> st.card(r.need("请输入卡号", "lecardNo")).getString("mobilePhone"));
        s.api(Paths.cardBind, r -> {
            JSONObject u = r.user();
            JSONObject c = st.card(r.need("请输入卡号", "lecardNo"));
            if (!u.getString("cardCode").isEmpty()) throw new ShopServer.Fail(2, "已绑定乐享卡");
            if (!c.getString("userId").isEmpty()) throw new ShopServer.Fail(2, "该卡已被绑定");
            st.checkCode(c.getString("mobilePhone"), r.s("vrifyCode"));
            st.codes.remove(c.getString("mobilePhone"));
            c.put("userId", u.getString("userId"));
            u.put("cardCode", c.getString("cardCode"));
            return info(c);
        });
        s.api(Paths.cardUnbind, r -> {
            JSONObject u = r.user();
            JSONObject c = st.card(r.need("请输入卡号", "lecardNo"));
            if (!u.getString("userId").equals(c.getString("userId"))) throw new ShopServer.Fail(2, "未绑定该卡");
            c.put("userId", "");
            u.put("cardCode", "");
            return "";
        });
        s.api(Paths.cardRecord, r -> st.card(r.need("请输入卡号", "lecardNo")).getJSONArray("records"));
        s.api(Paths.lenjoyCardRecord, r -> st.card(r.need("请输入卡号", "lecardNo")).getJSONArray("records"));
        s.api(Paths.changePayPwd, r -> {
            JSONObject c = st.card(r.need("请输入卡号", "lecardNo"));
            st.checkCode(c.getString("mobilePhone"), r.s("vrifyCode"));
            st.codes.remove(c.getString("mobilePhone"));
            c.put("payPassword", r.need("请输入支付密码", "password").toUpperCase());
            return new ShopServer.Raw(Accounts.ok("支付密码设置成功"));
        });
        s.api(Paths.integral, r -> st.integral.getOrDefault(r.uid(), new java.util.ArrayList<>()));
    }

    /** UserInfoResponse.CardInfo of a card. */
    static JSONObject info(JSONObject c) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"cardCode", "mobilePhone", "cardName", "gradeId", "cardType", "cBalance", "iBalance", "memberCode", "memberName", "expiryDate"})
            o.put(k, c.getString(k));
        long exp = Long.parseLong(c.getString("expiryDate"));
        o.put("expiryState", exp * 1000 > System.currentTimeMillis() ? 1 : 0);
        o.put("PeriodOfValidity", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(exp * 1000)));
        o.put("cardState", c.getString("cardState"));
        return o;
    }
}
