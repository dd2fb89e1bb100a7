package shopserver;

import com.alibaba.fastjson.JSONObject;

/** Part of the shop server stand-in: hotline, share count, and the plain HTML pages the app opens. */
class Misc {
    /** A 1x1 grey PNG served for every seeded image. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGO4BwAA3wDeRCr8FQAAAABJRU5ErkJggg==");
    private final State st;

    Misc(ShopServer s) {
        st = s.state;
        s.api(Paths.hotLine, r -> {
            JSONObject o = new JSONObject();
            o.put("hotLine", st.seed.getString("hotLine"));
            return o;
        });
        s.api(Paths.addShare, r -> {
            r.user();
            String id = r.need("缺少活动id", "luckActiveId");
            st.shares.merge(id, 1, Integer::sum);
            return new ShopServer.Raw(Accounts.ok("分享成功，抽奖机会+1"));
        });
        s.page(Paths.pageRegisterHelp, r -> html("注册协议", "<p>门店注册须知：请使用本人手机号注册，上传清晰的营业执照与门头照片，审核通过后即可采购。</p>"));
        s.page(Paths.pageReduce, r -> html("满减活动", "<p>活动 " + esc(r.s("activityId")) + "：满100减10，部分商品参加。</p>"));
        s.page(Paths.pageDonate, r -> html("满赠活动", "<p>活动 " + esc(r.s("activityId")) + "：满额即赠好礼。</p>"));
        s.page(Paths.pageGoodsDetail, r -> {
            JSONObject g = st.goods.get(r.s("goodsId"));
            return html("商品详情", g == null ? "<p>商品不存在</p>" : "<h3>" + esc(g.getString("goodsName")) + "</h3><p>" + esc(g.getString("goodsSubtitle")) + "</p>");
        });
        s.page(Paths.pageBridge, r -> html("活动", "<p>活动页</p>"
                + "<a id='goods' href='javascript:call(\"goods_detail_fun\",{goodsId:\"101\",goodsItemId:\"1001\"})'>看商品</a> "
                + "<a id='coupons' href='javascript:call(\"back_coupons\",{})'>我的优惠券</a> "
                + "<a id='login' href='javascript:call(\"login\",{})'>登录</a>"
                + "<script>function call(f,p){window.JSInterface.nativeFunction(JSON.stringify({funName:f,params:p}));}"
                + "call('title_fun',{title:'活动'});call('goto_shopping_cart',{});"
                + "call('shareHandler',{shouldShare:'1',shareTitle:'活动',shareUrl:location.href,shareImage:'',shareContent:'快来参加',luckActiveId:'1'});</script>"));
        for (String p : new String[]{"front/activity.html", "front/news.html", "front/logistics.html", "front/shortcut.html"})
            s.page(p, r -> html("乐购", "<p>" + esc(r.path) + "</p>"));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
                + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
