package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Part of the shop server stand-in: delivery addresses and the region tree. */
class Addresses {
    private final State st;

    Addresses(ShopServer s) {
        st = s.state;
        s.api(Paths.addressList, r -> new JSONArray(new java.util.ArrayList<Object>(st.addresses(r.uid()))));
        s.api(Paths.addressAdd, r -> {
            String uid = r.uid();
            JSONObject a = new JSONObject();
            a.put("addressId", st.newId());
            fill(r, a);
            List<JSONObject> all = st.addresses(uid);
            if (all.isEmpty()) a.put("enable", 1);
            all.add(a);
            if (a.getIntValue("enable") == 1) makeDefault(uid, a);
            return new ShopServer.Raw(Accounts.ok("地址已保存"));
        });
        s.api(Paths.addressModify, r -> {
            String uid = r.uid();
            JSONObject a = find(uid, r.need("缺少地址id", "id", "addressId"));
            fill(r, a);
            if (r.s("townId") == null) {
                a.put("town", "");
                a.put("townId", 0);
            }
            if (a.getIntValue("enable") == 1) makeDefault(uid, a);
            return new ShopServer.Raw(Accounts.ok("地址已保存"));
        });
        s.api(Paths.addressDelete, r -> {
            String uid = r.uid();
            JSONObject a = find(uid, r.need("缺少地址id", "addressId", "id"));
            List<JSONObject> all = st.addresses(uid);
            all.remove(a);
            if (a.getIntValue("enable") == 1 && !all.isEmpty()) all.get(0).put("enable", 1);
            return new ShopServer.Raw(Accounts.ok("地址已删除"));
        });
        s.api(Paths.addressDefault, r -> {
            String uid = r.uid();
            JSONObject a = find(uid, r.need("缺少地址id", "id", "addressId"));
            if (r.i("setdefault", 1) == 1) makeDefault(uid, a);
            else a.put("enable", 0);
            return new ShopServer.Raw(Accounts.ok("设置成功"));
        });
        s.api(Paths.regions, r -> {
            long parent = r.l("parentid", 0);
            int type = r.i("regiontype", 1);
            JSONArray out = new JSONArray();
            for (Object o : st.seed.getJSONArray("regions")) {
                JSONArray x = (JSONArray) o;
                if (x.getLongValue(2) != parent || x.getIntValue(3) != type) continue;
                JSONObject reg = new JSONObject();
                reg.put("id", x.getLongValue(0));
                reg.put("regionId", x.getLongValue(0));
                reg.put("regionname", x.getString(1));
                reg.put("parentid", parent);
                reg.put("regiontype", type);
                out.add(reg);
            }
            return out;
        });
    }

    JSONObject find(String uid, String id) {
        JSONObject a = st.address(uid, id);
        if (a == null) throw new ShopServer.Fail(2, "地址不存在");
        return a;
    }

    void makeDefault(String uid, JSONObject a) {
        for (JSONObject x : st.addresses(uid)) x.put("enable", x == a ? 1 : 0);
    }

    static void fill(Req r, JSONObject a) {
        String name = r.need("请输入收货人姓名", "name");
        String phone = r.need("请输入手机号", "phone");
        if (!phone.matches("^1[0-9]{10}$")) throw new ShopServer.Fail(2, "手机号格式不正确");
        if (r.l("provinceId", 0) <= 0 || r.l("cityId", 0) <= 0) throw new ShopServer.Fail(2, "请选择所在地区");
        a.put("name", name);
        a.put("phone", phone);
        a.put("address", r.need("请输入详细地址", "address"));
        for (String k : new String[]{"province", "city", "area", "town"}) a.put(k, r.s(k) == null ? "" : r.s(k));
        for (String k : new String[]{"provinceId", "cityId", "areaId", "townId"}) a.put(k, r.l(k, 0));
        a.put("enable", r.i("enable", a.getIntValue("enable")));
    }
}
