package cn.prilarix.b2b.common.constants;

/**
 * The shop server's addresses, all under one base that is a setting (system property
 * shop.server.url, this machine by default; it ends with '/').
 */
public class ApiUrls {
    private static final String BASE = System.getProperty("shop.server.url", "http://127.0.0.1:8686/");

    /** URL scheme that replaces the deep-link scheme before a link is opened as a web page. */
    public static final String protocol = "http";

    public static final String hostRegisterHelpUrl = BASE + "front/registerhelp.html";
    /** The web pages of the cart promotions; callers append "&activityId=...", so a query is begun. */
    public static final String activityReduceUrl = BASE + "front/activityreduce.html?from=app";
    public static final String activityDonateUrl = BASE + "front/activitydonate.html?from=app";

    public static final String activeCouponUrl = BASE + "coupon/activate";
    public static final String addressAddUrl = BASE + "address/add";
    public static final String addressListUrl = BASE + "address/list";
    public static final String addressModifyUrl = BASE + "address/modify";
    public static final String bindLeCardPhoneUrl = BASE + "card/phone";
    public static final String bindLeCardUrl = BASE + "card/bind";
    public static final String calBuyNowUrl = BASE + "order/calBuyNow";
    public static final String calDoCalNewUrl = BASE + "order/calCart";
    public static final String cardOrderCreateUrl = BASE + "member/orderCreate";
    public static final String cardPhoneUrl = BASE + "card/phone";
    public static final String cardRecordUrl = BASE + "card/record";
    public static final String cartAddUrl = BASE + "cart/add";
    public static final String cartDeleteUrl = BASE + "cart/delete";
    public static final String cartListUrl = BASE + "cart/list";
    public static final String cartSelectedUrl = BASE + "cart/selected";
    public static final String cartUpdateQtyUrl = BASE + "cart/updateQty";
    public static final String changePayPwdUrl = BASE + "card/changePayPwd";
    public static final String changeUserInfoUrl = BASE + "user/changeInfo";
    public static final String changeUserStoreInfoUrl = BASE + "user/changeStoreInfo";
    public static final String checkJdStockUrl = BASE + "goods/jdStock";
    public static final String evaFirstAddUrl = BASE + "order/evaAdd";
    public static final String forgetPwdUrl = BASE + "user/forgetPwd";
    public static final String getIdentifyingCodeUrl = BASE + "user/sendCode";
    public static final String goodsCatListUrl = BASE + "goods/catList";
    public static final String goodsFocusUrl = BASE + "goods/focus";
    public static final String goodsInfoUrl = BASE + "goods/info";
    public static final String goodsKeywordsUrl = BASE + "search/keywords";
    public static final String goodsScanByUrl = BASE + "goods/scan";
    public static final String goodsSpecUrl = BASE + "goods/spec";
    public static final String hotLineUrl = BASE + "sys/hotLine";
    public static final String imgUploadBatchUrl = BASE + "file/uploadBatch";
    public static final String imgUploadUrl = BASE + "file/upload";
    public static final String indexTitleDateUrl = BASE + "index/titleData";
    public static final String indexTitleUrl = BASE + "index/title";
    public static final String lenjoyCardRecordUrl = BASE + "card/record";
    public static final String loginUrl = BASE + "user/login";
    public static final String luckAddShareUrl = BASE + "luck/addShare";
    public static final String offlinePayInfoUrl = BASE + "pay/offlineInfo";
    public static final String offlinePayUrl = BASE + "pay/offline";
    public static final String orderBuyAgainUrl = BASE + "order/buyAgain";
    public static final String orderChangeStatusUrl = BASE + "order/changeStatus";
    public static final String orderCreateUrl = BASE + "order/create";
    public static final String orderDeleteUrl = BASE + "order/delete";
    public static final String orderListUrl = BASE + "order/list";
    public static final String orderUrl = BASE + "order/detail";
    public static final String payWayUrl = BASE + "pay/way";
    public static final String preRegisterUrl = BASE + "user/preRegister";
    public static final String queryLogisticsUrl = BASE + "order/logistics";
    public static final String registerUrl = BASE + "user/register";
    public static final String searchEvaListUrl = BASE + "goods/evaList";
    public static final String searchListUrl = BASE + "search/list";
    public static final String searchResultUrl = BASE + "search/result";
    public static final String searchSuggestUrl = BASE + "search/suggest";
    public static final String thirdBindAccountUrl = BASE + "user/thirdBind";
    public static final String thirdLoginUrl = BASE + "user/thirdLogin";
    public static final String thirdUnbindAccountUrl = BASE + "user/thirdUnbind";
    public static final String ticketInvalidUrl = BASE + "coupon/invalid";
    public static final String ticketListUrl = BASE + "coupon/list";
    public static final String unbindLeCardUrl = BASE + "card/unbind";
    public static final String upgradeAmountUrl = BASE + "member/upgradeAmount";
    public static final String userInfoUrl = BASE + "user/info";
    public static final String userIntegralHistoryUrl = BASE + "user/integral";
    public static final String userPayUrl = BASE + "pay/pay";
    public static final String userStoreInfoUrl = BASE + "user/storeInfo";
    public static final String verificationCodeUrl = BASE + "user/sendVerifyCode";
    public static final String vipRechargeUrl = BASE + "member/rechargeList";
    public static final String DELETE_ADDRESS = BASE + "address/delete";
    public static final String SET_DEFAULT_ADDRESS = BASE + "address/setDefault";
    public static final String JD_REGION_LIST = BASE + "address/regions";
    /** Other names of userInfoUrl, hotLineUrl and addressListUrl. */
    public static final String USER_INFO_URL = userInfoUrl;
    public static final String HOTLINE_URL = hotLineUrl;
    public static final String ADDRESS_LIST = addressListUrl;
}
