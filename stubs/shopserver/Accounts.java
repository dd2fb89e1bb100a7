package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Part of the shop server stand-in: accounts, codes, tokens, profile, store, QQ link, uploads. */
class Accounts {
    private final State st;

    Accounts(ShopServer s) {
        st = s.state;
        s.api(Paths.login, this::login);
        s.api(Paths.sendCode, this::sendCode);
        s.api(Paths.sendVerifyCode, this::sendCode);
        s.api(Paths.preRegister, this::preRegister);
        s.api(Paths.register, this::register);
        s.api(Paths.thirdLogin, this::thirdLogin);
        s.api(Paths.thirdBind, this::thirdBind);
        s.api(Paths.thirdRegister, this::thirdRegister);
        s.api(Paths.thirdUnbind, r -> {
            r.user().put("qq", "");
            return "";
        });
        s.api(Paths.forgetPwd, this::forgetPwd);
        s.api(Paths.userInfo, this::userInfo);
        s.api(Paths.changeUserInfo, this::changeUserInfo);
        s.api(Paths.storeInfo, r -> {
            JSONObject o = new JSONObject();
            o.put("userStoreVO", r.user().getJSONObject("store"));
            return o;
        });
        s.api(Paths.changeStoreInfo, this::changeStoreInfo);
        s.api(Paths.upload, this::upload);
        s.api(Paths.uploadBatch, r -> {
            JSONArray urls = new JSONArray();
            for (byte[] f : r.uploads()) urls.add(store(f));
            if (urls.isEmpty()) throw new ShopServer.Fail(2, "没有图片");
            return urls;
        });
    }

    static String phone(Req r) {
        String p = r.need("请输入手机号", "phoneCode", "phone");
        if (!p.matches("^1[0-9]{10}$")) throw new ShopServer.Fail(2, "手机号格式不正确");
        return p;
    }

    private static JSONObject session(String uid, String token) {
        JSONObject o = new JSONObject();
        o.put("userId", uid);
        o.put("token", token);
        return o;
    }

    Object login(Req r) {
        String phone = phone(r);
        JSONObject u = st.userByPhone(phone);
        if (u == null) throw new ShopServer.Fail(2, "该手机号未注册");
        if ("1".equals(r.s("type"))) {
            st.checkCode(phone, r.s("identifyingcode"));
            st.codes.remove(phone);
        } else if (!u.getString("password").equalsIgnoreCase(r.need("请输入密码", "password"))) {
            throw new ShopServer.Fail(2, "密码错误");
        }
        if (r.s("phoneToken") != null) u.put("phoneToken", r.s("phoneToken"));
        return session(u.getString("userId"), st.login(u));
    }

    Object sendCode(Req r) {
        st.issueCode(phone(r));
        return new ShopServer.Raw(ok("验证码已发送"));
    }

    static JSONObject ok(String msg) {
        JSONObject o = ShopServer.fail(1, msg);
        o.put("page", "");
        return o;
    }

    Object preRegister(Req r) {
        String phone = phone(r);
        if (st.userByPhone(phone) != null) throw new ShopServer.Fail(2, "该手机号已注册");
        st.checkCode(phone, r.s("identifyingcode"));
        r.need("请输入密码", "password");
        return "";
    }

    Object register(Req r) {
        String uid = newUser(r, r.s("identifyingcode")).getString("userId");
        JSONObject o = ok("注册成功，请等待审核");
        o.put("response", session(uid, null));
        return new ShopServer.Raw(o);
    }

    /**
     * A new account of the request's phone once the code is right and the phone has none, with the password and
     * whatever store fields the request carries.
     */
    private JSONObject newUser(Req r, String code) {
        String phone = phone(r);
        if (st.userByPhone(phone) != null) throw new ShopServer.Fail(2, "该手机号已注册");
        st.checkCode(phone, code);
        st.codes.remove(phone);
        JSONObject u = new JSONObject();
        String uid = st.newId();
        u.put("userId", uid);
        u.put("userName", phone);
        u.put("password", r.need("请输入密码", "password"));
        u.put("checkStatus", "0");
        for (String k : new String[]{"nickName", "sex", "birthday", "remarks", "userUrl", "qq", "cardCode", "signday", "signdayTime"}) u.put(k, "");
        u.put("isVip", "0");
        u.put("integral", "0");
        u.put("balance", "0.00");
        u.put("userGradeName", "普通会员");
        for (String k : new String[]{"referrerName", "referrerPhone", "bankName", "accountName", "bankAccount", "licenseUrl", "phoneToken"}) u.put(k, r.s(k) == null ? "" : r.s(k));
        JSONObject store = new JSONObject();
        for (String k : new String[]{"province", "city", "area", "town", "address", "ownerName", "ownerPhone", "licenseUrl", "storeFrontUrl"}) store.put(k, r.s(k) == null ? "" : r.s(k));
        store.put("storeName", r.s("storeName") == null ? "" : r.s("storeName"));
        store.put("referrer", u.getString("referrerName"));
        store.put("cityId", r.i("cityId", 0));
        u.put("store", store);
        st.users.put(uid, u);
        return u;
    }

    JSONObject qqUser(String openid) {
        for (JSONObject u : st.users.values()) if (openid.equals(u.getString("qq"))) return u;
        return null;
    }

    Object thirdLogin(Req r) {
        JSONObject u = qqUser(r.need("缺少openid", "openid"));
        JSONObject o = new JSONObject();
        o.put("isbind", u != null);
        if (u != null) o.putAll(session(u.getString("userId"), st.login(u)));
        return o;
    }

    Object thirdBind(Req r) {
        String openid = r.need("缺少openid", "openid");
        String phone = r.s("phone");
        JSONObject u;
        if (phone == null || "0".equals(phone)) {
            u = r.user();
        } else {
            st.checkCode(phone, r.s("verifyCode"));
            u = st.userByPhone(phone);
            if (u == null) throw new ShopServer.Fail(2, "该手机号未注册，请先注册");
        }
        JSONObject other = qqUser(openid);
        if (other != null && other != u) throw new ShopServer.Fail(2, "该QQ已绑定其他账号");
        u.put("qq", openid);
        return session(u.getString("userId"), phone == null || "0".equals(phone) ? r.s("strToken") : st.login(u));
    }

    /** A new account for an unbound QQ identity, linked to it and logged in. */
    Object thirdRegister(Req r) {
        String openid = r.need("缺少openid", "openid");
        JSONObject u = newUser(r, r.s("verifyCode"));
        u.put("qq", openid);
        if (r.s("deviceId") != null) u.put("phoneToken", r.s("deviceId"));
        return session(u.getString("userId"), st.login(u));
    }

    Object forgetPwd(Req r) {
        String phone = phone(r);
        JSONObject u = st.userByPhone(phone);
        if (u == null) throw new ShopServer.Fail(2, "该手机号未注册");
        st.checkCode(phone, r.s("identifyingcode"));
        st.codes.remove(phone);
        u.put("password", r.need("请输入新密码", "newpassword"));
        st.sessions.values().removeIf(id -> id.equals(u.getString("userId")));
        return new ShopServer.Raw(ok("密码修改成功，请重新登录"));
    }

    Object userInfo(Req r) {
        JSONObject u = r.user();
        String uid = u.getString("userId");
        JSONObject o = new JSONObject();
        int[] counts = new int[5];
        for (JSONObject ord : st.orders.values()) {
            for (int i = 0; i < 5; i++) if (Orders.listed(st, ord, uid, String.valueOf(101 + i))) counts[i]++;
        }
        o.put("waitingPayCount", String.valueOf(counts[0]));
        o.put("waitingPostCount", String.valueOf(counts[1]));
        o.put("waitingReceivingCount", String.valueOf(counts[2]));
        o.put("waitingEvaluateCount", String.valueOf(counts[3]));
        o.put("returnsCount", String.valueOf(counts[4]));
        o.put("couponCount", String.valueOf(Coupons.valid(st, uid).size()));
        JSONObject third = new JSONObject();
        third.put("is_qq", u.getString("qq").isEmpty() ? "0" : "1");
        third.put("is_weichat", "0");
        o.put("thirdInfo", third);
        JSONObject vo = new JSONObject(new java.util.LinkedHashMap<>(u));
        vo.remove("password");
        vo.remove("store");
        vo.remove("qq");
        o.put("userVO", vo);
        String card = u.getString("cardCode");
        if (!card.isEmpty()) o.put("cardInfo", Cards.info(st.cards.get(card)));
        return o;
    }

    Object changeUserInfo(Req r) {
        JSONObject u = r.user();
        String[][] keys = {{"sex", "sex"}, {"birthday", "birthday"}, {"userNickName", "nickName"}, {"bankName", "bankName"},
                {"accountName", "accountName"}, {"bankAccount", "bankAccount"}, {"licenseUrl", "licenseUrl"}};
        for (String[] k : keys) if (r.s(k[0]) != null) u.put(k[1], r.s(k[0]));
        if (r.s("licenseUrl") != null && "2".equals(u.getString("checkStatus"))) u.put("checkStatus", "0");
        return new ShopServer.Raw(ok("修改成功"));
    }

    Object changeStoreInfo(Req r) {
        JSONObject store = r.user().getJSONObject("store");
        for (String k : new String[]{"province", "city", "area", "town", "address", "ownerName", "ownerPhone", "licenseUrl", "storeFrontUrl", "storeName"})
            if (r.s(k) != null) store.put(k, r.s(k));
        if (r.s("cityId") != null) store.put("cityId", r.i("cityId", 0));
        return "";
    }

    String store(byte[] data) {
        String name = st.newId() + ".jpg";
        st.files.put(name, data);
        return "@/files/" + name;
    }

    Object upload(Req r) {
        List<byte[]> f = r.uploads();
        if (f.isEmpty()) throw new ShopServer.Fail(2, "没有图片");
        String url = store(f.get(0));
        if ("1".equals(r.s("flag"))) {
            JSONObject u = r.user();
            u.put("userUrl", url);
        }
        JSONObject o = new JSONObject();
        o.put("uploadurl", url);
        return o;
    }
}
