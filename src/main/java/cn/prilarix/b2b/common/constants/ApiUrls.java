package cn.prilarix.b2b.common.constants;

/**
 * The shop server's addresses, all under one base that is a setting (system property
 * shop.server.url, this machine by default; it ends with '/').
 */
public class ApiUrls {
    /**
     * Read once, when the class is first loaded; a later change to the property does not reach
     * these constants, which are all built from it.
     */
    private static final String BASE = System.getProperty("shop.server.url", "http://127.0.0.1:8686/");
    /**
     * Every endpoint below is API plus its own name, so each request goes to the base followed by
     * "api/".
     */
    private static final String API = BASE + "api/";

    /** URL scheme that replaces the deep-link scheme before a link is opened as a web page. */
    public static final String protocol = "http";

    /**
     * Web pages live under "front/" on the same base, not under "api/".
     */
    public static final String hostRegisterHelpUrl = BASE + "front/registerhelp.html";
    /** The web pages of the cart promotions; callers append "&activityId=...", so a query is begun. */
    public static final String activityReduceUrl = BASE + "front/activityreduce.html?from=app";
    /**
     * Like activityReduceUrl, this already holds "?from=app", so callers add further parameters
     * with "&".
     */
    public static final String activityDonateUrl = BASE + "front/activitydonate.html?from=app";

    /**
     * Each path segment is exactly the constant's own name. Renaming the field leaves the request
     * unchanged, but editing the string changes the server path that is called.
     */
    public static final String activeCouponUrl = API + "activeCouponUrl";
    public static final String addressAddUrl = API + "addressAddUrl";
    public static final String addressListUrl = API + "addressListUrl";
    public static final String addressModifyUrl = API + "addressModifyUrl";
    public static final String bindLeCardPhoneUrl = API + "bindLeCardPhoneUrl";
    public static final String bindLeCardUrl = API + "bindLeCardUrl";
    public static final String calBuyNowUrl = API + "calBuyNowUrl";
    public static final String calDoCalNewUrl = API + "calDoCalNewUrl";
    public static final String cardOrderCreateUrl = API + "cardOrderCreateUrl";
    public static final String cardPhoneUrl = API + "cardPhoneUrl";
    public static final String cardRecordUrl = API + "cardRecordUrl";
    /**
     * The cart calls (add, delete, list, select, quantity update) share this naming, one endpoint
     * per action.
     */
    public static final String cartAddUrl = API + "cartAddUrl";
    public static final String cartDeleteUrl = API + "cartDeleteUrl";
    public static final String cartListUrl = API + "cartListUrl";
    public static final String cartSelectedUrl = API + "cartSelectedUrl";
    public static final String cartUpdateQtyUrl = API + "cartUpdateQtyUrl";
    public static final String changePayPwdUrl = API + "changePayPwdUrl";
    public static final String changeUserInfoUrl = API + "changeUserInfoUrl";
    public static final String changeUserStoreInfoUrl = API + "changeUserStoreInfoUrl";
    public static final String checkJdStockUrl = API + "checkJdStockUrl";
    public static final String evaFirstAddUrl = API + "evaFirstAddUrl";
    public static final String forgetPwdUrl = API + "forgetPwdUrl";
    public static final String getIdentifyingCodeUrl = API + "getIdentifyingCodeUrl";
    public static final String goodsCatListUrl = API + "goodsCatListUrl";
    public static final String goodsFocusUrl = API + "goodsFocusUrl";
    public static final String goodsInfoUrl = API + "goodsInfoUrl";
    public static final String goodsKeywordsUrl = API + "goodsKeywordsUrl";
    public static final String goodsScanByUrl = API + "goodsScanByUrl";
    public static final String goodsSpecUrl = API + "goodsSpecUrl";
    public static final String hotLineUrl = API + "hotLineUrl";
    public static final String imgUploadBatchUrl = API + "imgUploadBatchUrl";
    public static final String imgUploadUrl = API + "imgUploadUrl";
    /**
     * indexTitleUrl and indexTitleDateUrl are separate endpoints, each named like the others.
     */
    public static final String indexTitleDateUrl = API + "indexTitleDateUrl";
    public static final String indexTitleUrl = API + "indexTitleUrl";
    public static final String lenjoyCardRecordUrl = API + "lenjoyCardRecordUrl";
    public static final String loginUrl = API + "loginUrl";
    public static final String luckAddShareUrl = API + "luckAddShareUrl";
    public static final String offlinePayInfoUrl = API + "offlinePayInfoUrl";
    public static final String offlinePayUrl = API + "offlinePayUrl";
    /**
     * The order actions (buy again, status change, create, delete, list, single order) each have
     * their own endpoint.
     */
    public static final String orderBuyAgainUrl = API + "orderBuyAgainUrl";
    public static final String orderChangeStatusUrl = API + "orderChangeStatusUrl";
    public static final String orderCreateUrl = API + "orderCreateUrl";
    public static final String orderDeleteUrl = API + "orderDeleteUrl";
    public static final String orderListUrl = API + "orderListUrl";
    public static final String orderUrl = API + "orderUrl";
    public static final String payWayUrl = API + "payWayUrl";
    public static final String preRegisterUrl = API + "preRegisterUrl";
    public static final String queryLogisticsUrl = API + "queryLogisticsUrl";
    public static final String registerUrl = API + "registerUrl";
    public static final String searchEvaListUrl = API + "searchEvaListUrl";
    public static final String searchListUrl = API + "searchListUrl";
    public static final String searchResultUrl = API + "searchResultUrl";
    public static final String searchSuggestUrl = API + "searchSuggestUrl";
    /**
     * The third-party account calls (bind, login, register, unbind) follow the same rule.
     */
    public static final String thirdBindAccountUrl = API + "thirdBindAccountUrl";
    public static final String thirdLoginUrl = API + "thirdLoginUrl";
    public static final String thirdRegisterUrl = API + "thirdRegisterUrl";
    public static final String thirdUnbindAccountUrl = API + "thirdUnbindAccountUrl";
    public static final String ticketInvalidUrl = API + "ticketInvalidUrl";
    public static final String ticketListUrl = API + "ticketListUrl";
    public static final String unbindLeCardUrl = API + "unbindLeCardUrl";
    public static final String upgradeAmountUrl = API + "upgradeAmountUrl";
    public static final String userInfoUrl = API + "userInfoUrl";
    public static final String userIntegralHistoryUrl = API + "userIntegralHistoryUrl";
    public static final String userPayUrl = API + "userPayUrl";
    public static final String userStoreInfoUrl = API + "userStoreInfoUrl";
    public static final String verificationCodeUrl = API + "verificationCodeUrl";
    public static final String vipRechargeUrl = API + "vipRechargeUrl";
    /**
     * The upper-case names follow the same rule; the path is the upper-case text itself.
     */
    public static final String DELETE_ADDRESS = API + "DELETE_ADDRESS";
    public static final String SET_DEFAULT_ADDRESS = API + "SET_DEFAULT_ADDRESS";
    public static final String JD_REGION_LIST = API + "JD_REGION_LIST";
    /** Other names of userInfoUrl, hotLineUrl and addressListUrl. */
    public static final String USER_INFO_URL = userInfoUrl;
    /**
     * These hold the same string objects as the fields they copy, so either name gives the same
     * request.
     */
    public static final String HOTLINE_URL = hotLineUrl;
    public static final String ADDRESS_LIST = addressListUrl;
}
