/*
 * Models the cart list reply as nested beans: the outer status code, message and page wrap a
 * Response holding cart-wide goods and tax totals and a list of Carts. Each Carts entry is one
 * store's cart with a selection marker and a list of GoodsGroup entries; each group ties a
 * promotion activity to its Gift rules and the GoodsItems it covers. Every level can be built
 * empty and filled by setters, or in one call by its full constructor. Amounts and prices are
 * Strings, while item quantities and ordering numbers are primitives that default to 0.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

import java.util.List;

/**
 * 购物车列表 返回
 */

public class CartListResponse {

    /**
     * code, msg and page are stored exactly as given; nothing here checks code before response is
     * read.
     */
    private String code;
    private String msg;
    private String page;
    /**
     * Null after the no-arg constructor until setResponse runs, so readers must check it before
     * calling getCarts.
     */
    private Response response;

    /**
     * Leaves all four fields null.
     */
    public CartListResponse() {

    }

    /**
     * Stores the arguments as given, a null response included.
     */
    public CartListResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPage() {
        return page;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Cart-wide totals plus the per-store carts.
     */
    public static class Response {

        /**
         * Both totals arrive as text; new BigDecimal parses them exactly but throws
         * NumberFormatException on empty or non-numeric text.
         */
        private String totalGoodsAmount;
        private String totalTaxAmount;
        /**
         * Null until the constructor or setCarts supplies it; iterate only after a null check.
         */
        private List<Carts> carts;

        public Response() {
        }

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public Response(String totalGoodsAmount, String totalTaxAmount, List<Carts> carts) {
            this.totalGoodsAmount = totalGoodsAmount;
            this.totalTaxAmount = totalTaxAmount;
            this.carts = carts;
        }

        public List<Carts> getCarts() {
            return carts;
        }

        public String getTotalGoodsAmount() {
            return totalGoodsAmount;
        }

        public String getTotalTaxAmount() {
            return totalTaxAmount;
        }

        public void setCarts(List<Carts> carts) {
            this.carts = carts;
        }

        public void setTotalGoodsAmount(String totalGoodsAmount) {
            this.totalGoodsAmount = totalGoodsAmount;
        }

        public void setTotalTaxAmount(String totalTaxAmount) {
            this.totalTaxAmount = totalTaxAmount;
        }
    }

    /**
     * One store's part of the cart: its cart id, store id and name, a String selection marker and
     * its goods groups.
     */
    public static class Carts {

        private String cartId;
        private String storeId;
        private String storeName;
        /**
         * Selection state as text, not boolean, like isSelected in CartSelectedRequest, so compare
         * it with equals rather than ==.
         */
        private String isCartSelect;
        /**
         * Null until set; items are held per group, so a store's item count is the sum of
         * goodsItems sizes over its groups.
         */
        private List<GoodsGroup> goodsGroup;

        public Carts() {
        }

        /**
         * The four String parameters can be swapped without a compile error, so keep the order
         * cartId, storeId, storeName, isCartSelect.
         */
        public Carts(String cartId, String storeId, String storeName, String isCartSelect, List<GoodsGroup> goodsGroup) {
            this.cartId = cartId;
            this.storeId = storeId;
            this.storeName = storeName;
            this.isCartSelect = isCartSelect;
            this.goodsGroup = goodsGroup;
        }

        public String getCartId() {
            return cartId;
        }

        public List<GoodsGroup> getGoodsGroup() {
            return goodsGroup;
        }

        public String getIsCartSelect() {
            return isCartSelect;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public void setGoodsGroup(List<GoodsGroup> goodsGroup) {
            this.goodsGroup = goodsGroup;
        }

        public void setIsCartSelect(String isCartSelect) {
            this.isCartSelect = isCartSelect;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
    }

    /**
     * One promotion grouping inside a store cart: activity id, rule, type, condition and detail
     * id, the reduce, less and promotion amounts, the gift rules and the items the group covers.
     */
    public static class GoodsGroup {

        private String activityId;
        private String activityRule;
        private String activityType;
        /**
         * Stored as given; nothing here interprets activityType, activityRule or condition.
         */
        private String condition;
        private String detailId;

        private String reduceValue;//满赠
        private String lessValue;//剩多少钱
        /**
         * Text amount like the totals; parse before any arithmetic.
         */
        private String promotionAmount;

        private List<Gift> gift;//赠品规则
        /**
         * Null until set; iterate only after a null check.
         */
        private List<GoodsItems> goodsItems;

        public GoodsGroup() {
        }

        /**
         * Takes ten values positionally; eight adjacent String parameters mean a swapped pair
         * still compiles, so follow the field order exactly.
         */
        public GoodsGroup(String activityId, String activityRule, String activityType, String condition, String detailId, String reduceValue, String lessValue, String promotionAmount, List<Gift> gift, List<GoodsItems> goodsItems) {
            this.activityId = activityId;
            this.activityRule = activityRule;
            this.activityType = activityType;
            this.condition = condition;
            this.detailId = detailId;
            this.reduceValue = reduceValue;
            this.lessValue = lessValue;
            this.promotionAmount = promotionAmount;
            this.gift = gift;
            this.goodsItems = goodsItems;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityRule() {
            return activityRule;
        }

        public String getActivityType() {
            return activityType;
        }

        public String getCondition() {
            return condition;
        }

        public String getDetailId() {
            return detailId;
        }

        public List<Gift> getGift() {
            return gift;
        }

        public List<GoodsItems> getGoodsItems() {
            return goodsItems;
        }

        public String getLessValue() {
            return lessValue;
        }

        public String getPromotionAmount() {
            return promotionAmount;
        }

        public String getReduceValue() {
            return reduceValue;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityRule(String activityRule) {
            this.activityRule = activityRule;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setGift(List<Gift> gift) {
            this.gift = gift;
        }

        public void setGoodsItems(List<GoodsItems> goodsItems) {
            this.goodsItems = goodsItems;
        }

        public void setLessValue(String lessValue) {
            this.lessValue = lessValue;
        }

        public void setPromotionAmount(String promotionAmount) {
            this.promotionAmount = promotionAmount;
        }

        public void setReduceValue(String reduceValue) {
            this.reduceValue = reduceValue;
        }
    }

    /**
     * One gift rule: id, type, name, image and quantity, all held as text.
     */
    public static class Gift{
        private String giftId;
        private String giftType;
        private String giftName;
        private String giftImg;
        /**
         * A String here while GoodsItems.quantity is a long, so Long.parseLong is needed before
         * comparing the two.
         */
        private String quantity;

        public Gift() {
        }

        /**
         * All five parameters are Strings, so the order giftId, giftType, giftName, giftImg,
         * quantity must be kept by hand.
         */
        public Gift(String giftId, String giftType, String giftName, String giftImg, String quantity) {
            this.giftId = giftId;
            this.giftType = giftType;
            this.giftName = giftName;
            this.giftImg = giftImg;
            this.quantity = quantity;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftType() {
            return giftType;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftType(String giftType) {
            this.giftType = giftType;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * One cart line: its ids, name and image, selection marker, four prices as text, quantity with
     * goodsQyt and quotaQty counts, status and source codes, promotion marker, normsValue, delFlag
     * and the start and multiple ordering numbers.
     */
    public static class GoodsItems {

        private String cartItemId;
        private String goodsId;
        private String goodsItemId;
        private String goodsItemName;
        private String goodsItemImg;
        private String isSelected;


        /**
         * preferPrice, promotionPrice, actualPrice and taxPrice are decimal text; parse each with
         * BigDecimal before any arithmetic.
         */
        private String preferPrice;
        private String promotionPrice;
        private String actualPrice;
        private String taxPrice;

        /**
         * Primitive longs default to 0, so a missing quantity reads as 0 rather than null and
         * absent cannot be told from zero.
         */
        private long quantity;
        /**
         * goodsQyt and quotaQty are separate longs, also 0 when never set.
         */
        private long goodsQyt;
        private long quotaQty;
        /**
         * goodsStatus and goodsItemStatus are distinct String codes, kept as given without
         * interpretation.
         */
        private String goodsStatus;
        private String goodsItemStatus;
        /**
         * A String here, unlike the int goodsSource of BuyNowRequest, so passing an item on means
         * parsing it first.
         */
        private String goodsSource;
        /**
         * A String, not boolean; compare it with equals.
         */
        private String hasPromotion;
        private String normsValue;
        private String delFlag;

        /**
         * goodsStartNum and goodsMultipleNum default to 0 when never set; any caller dividing or
         * taking a remainder by goodsMultipleNum must guard against 0, since integer division by
         * zero throws ArithmeticException.
         */
        private int goodsStartNum;
        private int goodsMultipleNum;

        /**
         * Leaves the Strings null and the five numeric fields at 0.
         */
        public GoodsItems() {
        }

        /**
         * Takes twenty-one values positionally; runs of adjacent Strings and longs mean a swapped
         * pair still compiles, so follow the field order.
         */
        public GoodsItems(String cartItemId, String goodsId, String goodsItemId, String goodsItemName, String goodsItemImg, String isSelected, String preferPrice, String promotionPrice, String actualPrice, String taxPrice, long quantity, long goodsQyt, long quotaQty, String goodsStatus, String goodsItemStatus, String goodsSource, String hasPromotion, String normsValue, String delFlag, int goodsStartNum, int goodsMultipleNum) {
            this.cartItemId = cartItemId;
            this.goodsId = goodsId;
            this.goodsItemId = goodsItemId;
            this.goodsItemName = goodsItemName;
            this.goodsItemImg = goodsItemImg;
            this.isSelected = isSelected;
            this.preferPrice = preferPrice;
            this.promotionPrice = promotionPrice;
            this.actualPrice = actualPrice;
            this.taxPrice = taxPrice;
            this.quantity = quantity;
            this.goodsQyt = goodsQyt;
            this.quotaQty = quotaQty;
            this.goodsStatus = goodsStatus;
            this.goodsItemStatus = goodsItemStatus;
            this.goodsSource = goodsSource;
            this.hasPromotion = hasPromotion;
            this.normsValue = normsValue;
            this.delFlag = delFlag;
            this.goodsStartNum = goodsStartNum;
            this.goodsMultipleNum = goodsMultipleNum;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public String getCartItemId() {
            return cartItemId;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsItemId() {
            return goodsItemId;
        }

        public String getGoodsItemImg() {
            return goodsItemImg;
        }

        public String getGoodsItemName() {
            return goodsItemName;
        }

        public String getGoodsItemStatus() {
            return goodsItemStatus;
        }

        public int getGoodsMultipleNum() {
            return goodsMultipleNum;
        }

        public long getGoodsQyt() {
            return goodsQyt;
        }

        public String getGoodsSource() {
            return goodsSource;
        }

        public int getGoodsStartNum() {
            return goodsStartNum;
        }

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public String getHasPromotion() {
            return hasPromotion;
        }

        public String getIsSelected() {
            return isSelected;
        }

        public String getNormsValue() {
            return normsValue;
        }

        public String getPreferPrice() {
            return preferPrice;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public long getQuantity() {
            return quantity;
        }

        public long getQuotaQty() {
            return quotaQty;
        }

        public String getTaxPrice() {
            return taxPrice;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setCartItemId(String cartItemId) {
            this.cartItemId = cartItemId;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsItemId(String goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }

        public void setGoodsItemName(String goodsItemName) {
            this.goodsItemName = goodsItemName;
        }

        public void setGoodsItemStatus(String goodsItemStatus) {
            this.goodsItemStatus = goodsItemStatus;
        }

        public void setGoodsMultipleNum(int goodsMultipleNum) {
            this.goodsMultipleNum = goodsMultipleNum;
        }

        public void setGoodsQyt(long goodsQyt) {
            this.goodsQyt = goodsQyt;
        }

        public void setGoodsSource(String goodsSource) {
            this.goodsSource = goodsSource;
        }

        public void setGoodsStartNum(int goodsStartNum) {
            this.goodsStartNum = goodsStartNum;
        }

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public void setHasPromotion(String hasPromotion) {
            this.hasPromotion = hasPromotion;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public void setNormsValue(String normsValue) {
            this.normsValue = normsValue;
        }

        public void setPreferPrice(String preferPrice) {
            this.preferPrice = preferPrice;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        /**
         * Accepts any long, zero or negative included; no bound against quotaQty or goodsQyt is
         * applied.
         */
        public void setQuantity(long quantity) {
            this.quantity = quantity;
        }

        public void setQuotaQty(long quotaQty) {
            this.quotaQty = quotaQty;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }
    }
}
