/*
 * Data holder for a goods-detail reply. The top level carries code, msg and a Response, whose
 * single Goods groups the detail URL, a GoodsInfo, a PromotionInfo, an EvaInfo, a focuStatus int
 * and an AddressFreight. Any of these references can be null when the reply lacks them, so readers
 * walk getResponse().getGoods() and each child with null checks. EvaInfo reuses
 * CommodityEvaluateResponse.EvaluateInfo for its review, and GoodsInfo alone is Serializable,
 * which lets it be passed on in an Intent or Bundle while the rest cannot.
 */
package cn.prilarix.b2b.struct.commodity;

import java.io.Serializable;

public class CommodityInfoResponse {
    /**
     * An unset code reads as 0; nothing in this class interprets code or msg.
     */
    private int code;
    private String msg;
    private Response response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Unlike the other nested classes, AddressFreight exposes public fields with no getters or
     * setters, and Goods holds it the same way, so it is read and written directly.
     */
    public static class AddressFreight{
        public String address;  //地址
        public long addressId;  //地址id
        /**
         * freightInfo is text and range an int, the same pair CommodityFreightResponse.Response
         * carries; nothing here converts either value.
         */
        public String freightInfo; //运费
        /**
         * The location ids are longs, matching the cityId, areaId and addressId types in
         * CommodityInfoRequest.
         */
        public long cityId;
        public long areaId;
        public long provinceId;
        public int range;
    }

    /**
     * Minimal promotion record; activityId is 0 and activityName null when no promotion data was
     * set.
     */
    public static class PromotionInfo {
        private int activityId;
        private String activityName;

        public int getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }
    }

    /**
     * Serializable lets an instance go through Java serialization; with no serialVersionUID
     * declared, the runtime derives one from the class shape, so adding or removing fields breaks
     * reading instances serialized before the change.
     */
    public static class GoodsInfo implements Serializable {
        private String goodsId;
        private int goodsMultipleNum;
        private String goodsItemId;
        /**
         * Every price here (goodsPrice, promotionPirce, goodsUnitPrice, goodsVipPrice, taxPrice)
         * is a String, so callers must parse before doing arithmetic, and a missing price is null,
         * not 0.
         */
        private String goodsPrice;
        /**
         * The field and its accessors keep the spelling promotionPirce, so any code reading it
         * must use that exact name.
         */
        private String promotionPirce;
        private String goodsItemNo;
        private String goodsSpecId;
        private String goodsSpecName;
        private int goodsStatus;
        private String goodsImg;
        private String goodsItemImg;
        private String goodsName;
        private String storeId;
        private String storeName;
        /**
         * grade is a String here, while evaGrade in CommodityEvaluateResponse.EvaluateInfo is an
         * int.
         */
        private String grade;
        private int goodsStartNum;
        /**
         * goodsQty is a long while goodsStartNum and goodsMultipleNum are ints, so comparing them
         * widens the int side.
         */
        private long goodsQty;
        /**
         * isPromoiton and goodsStatus are ints, and this class enforces no allowed values for
         * them.
         */
        private int isPromoiton;
        private int isJdStoreGoods;
        private String jdGoodsStockState;
        private String goodsSubtitle;
        private String goodsUnitPrice;
        private String goodsVipPrice;
        private String taxPrice;
        /**
         * Its type matches CommodityFreightRequest.freightTemplateId, which is also a String.
         */
        private String freightTemplateId;  //运费模版id

        public String getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(String freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsItemId() {
            return goodsItemId;
        }

        public String getGoodsItemImg() {
            return goodsItemImg;
        }

        public String getGoodsItemNo() {
            return goodsItemNo;
        }

        public int getGoodsMultipleNum() {
            return goodsMultipleNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public long getGoodsQty() {
            return goodsQty;
        }

        public String getGoodsSpecId() {
            return goodsSpecId;
        }

        public String getGoodsSpecName() {
            return goodsSpecName;
        }

        public int getGoodsStartNum() {
            return goodsStartNum;
        }

        public int getGoodsStatus() {
            return goodsStatus;
        }

        public String getGoodsSubtitle() {
            return goodsSubtitle;
        }

        public String getGoodsUnitPrice() {
            return goodsUnitPrice;
        }

        public String getGoodsVipPrice() {
            return goodsVipPrice;
        }

        public String getGrade() {
            return grade;
        }

        public int getIsJdStoreGoods() {
            return isJdStoreGoods;
        }

        public int getIsPromoiton() {
            return isPromoiton;
        }

        public String getJdGoodsStockState() {
            return jdGoodsStockState;
        }

        public String getPromotionPirce() {
            return promotionPirce;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getTaxPrice() {
            return taxPrice;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public void setGoodsItemId(String goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }

        public void setGoodsItemNo(String goodsItemNo) {
            this.goodsItemNo = goodsItemNo;
        }

        public void setGoodsMultipleNum(int goodsMultipleNum) {
            this.goodsMultipleNum = goodsMultipleNum;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsQty(long goodsQty) {
            this.goodsQty = goodsQty;
        }

        public void setGoodsSpecId(String goodsSpecId) {
            this.goodsSpecId = goodsSpecId;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public void setGoodsStartNum(int goodsStartNum) {
            this.goodsStartNum = goodsStartNum;
        }

        public void setGoodsStatus(int goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public void setGoodsSubtitle(String goodsSubtitle) {
            this.goodsSubtitle = goodsSubtitle;
        }

        public void setGoodsUnitPrice(String goodsUnitPrice) {
            this.goodsUnitPrice = goodsUnitPrice;
        }

        public void setGoodsVipPrice(String goodsVipPrice) {
            this.goodsVipPrice = goodsVipPrice;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setIsJdStoreGoods(int isJdStoreGoods) {
            this.isJdStoreGoods = isJdStoreGoods;
        }

        public void setIsPromoiton(int isPromoiton) {
            this.isPromoiton = isPromoiton;
        }

        public void setJdGoodsStockState(String jdGoodsStockState) {
            this.jdGoodsStockState = jdGoodsStockState;
        }

        public void setPromotionPirce(String promotionPirce) {
            this.promotionPirce = promotionPirce;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }
    }

    /**
     * Pairs one review, typed as CommodityEvaluateResponse.EvaluateInfo, with an evaCount int; eva
     * can be null while evaCount is still set.
     */
    public static class EvaInfo {
        private CommodityEvaluateResponse.EvaluateInfo eva;
        private int evaCount;

        public CommodityEvaluateResponse.EvaluateInfo getEva() {
            return eva;
        }

        public int getEvaCount() {
            return evaCount;
        }

        public void setEva(CommodityEvaluateResponse.EvaluateInfo eva) {
            this.eva = eva;
        }

        public void setEvaCount(int evaCount) {
            this.evaCount = evaCount;
        }
    }

    /**
     * Every reference Goods holds may be null, and focuStatus reads 0 if the reply omitted it.
     */
    public static class Goods {
        /**
         * goodsDetailUrl is stored as given; nothing here checks that it is a URL.
         */
        private String goodsDetailUrl;
        private GoodsInfo goodsInfo;
        private PromotionInfo promotionInfo;
        private EvaInfo evaInfo;
        private int focuStatus;
        public AddressFreight addressFreight;//拓展地址运费信息

        public EvaInfo getEvaInfo() {
            return evaInfo;
        }

        public int getFocuStatus() {
            return focuStatus;
        }

        public String getGoodsDetailUrl() {
            return goodsDetailUrl;
        }

        public GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public PromotionInfo getPromotionInfo() {
            return promotionInfo;
        }

        public void setEvaInfo(EvaInfo evaInfo) {
            this.evaInfo = evaInfo;
        }

        public void setFocuStatus(int focuStatus) {
            this.focuStatus = focuStatus;
        }

        public void setGoodsDetailUrl(String goodsDetailUrl) {
            this.goodsDetailUrl = goodsDetailUrl;
        }

        public void setGoodsInfo(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public void setPromotionInfo(PromotionInfo promotionInfo) {
            this.promotionInfo = promotionInfo;
        }
    }


    /**
     * Shares its simple name with CommodityEvaluateResponse.Response, so qualify the nested class
     * when both are used.
     */
    public static class Response {
        private Goods goods;

        public Goods getGoods() {
            return goods;
        }

        public void setGoods(Goods goods) {
            this.goods = goods;
        }
    }
}
