/*
 * Models the cart history reply as nested beans: the outer object holds a status code, message and
 * page plus a Response, whose GoodsListVO holds paging totals and a list of GoodsList entries.
 * Each level has a no-arg constructor with setters and a full constructor, so it can be filled
 * field by field or in one call. Every value, prices and counts included, is kept as a String, so
 * callers must parse before comparing or summing. Nothing is validated or defaulted, so absent
 * fields stay null.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

import java.util.List;

/**
 * Description 商品历史解析
 * 注意goodsSource，所有商品默认是集采——0
 */

public class CartHistoryResponse {


    /**
     * code : 000000
     * msg : 成功
     * page : 0
     * response : {"goodsListVO":{"keywords":"","page":1,"total":2,"totalPages":1,"list":[{"catId":"1d3968161dfd11e79b102816a87b4b22","flag":"0","goodsId":"5f5d5dbef812450dbac1d54f862aa6c9","goodsItemImg":"group1/M00/03/FA/rBD42lnDbGiARlUQAAAf5J5XFe4427.jpg","goodsItemSaleSum":"11480","goodsName":"可口可乐310","goodsPrice":"12.00","goodsSource":"0","goodsSpecName":"组合型号","id":"21a6a33e4d80417b813594b362aa7ff3","lastModified":"2017-09-06 05:04:43","originId":"1b6137d2690f4f4a9f760609404271d3","promotionPirce":"","status":"2","taxPrice":""},{"catId":"1d3968161dfd11e79b102816a87b4b22","flag":"0","goodsId":"1a7412836c3d4a7698cc9797987c87e9","goodsItemImg":"group1/M00/00/16/rBD42lndpn-ABfC2AACwT2R4f8M318.jpg","goodsItemSaleSum":"124139","goodsName":"金帝德国进口夹心威化饼干124g(新老交替发货）","goodsPrice":"40.00","goodsSource":"0","goodsSpecName":"默认型号","id":"fac76e58b1eb4b4bad5ce32b78a50af0","lastModified":"2017-09-06 07:23:19","originId":"b9aced1044b941b698fff5898b945e35","promotionPirce":"","status":"2","taxPrice":""}]}}
     */

    private String code;
    /**
     * msg is free text stored as received; no method here checks it against code.
     */
    private String msg;
    /**
     * This outer page is separate from GoodsListVO's own page; the sample reply sets this one to 0
     * and the inner one to 1.
     */
    private String page;
    /**
     * Null until setResponse or the four-argument constructor supplies it, so
     * getResponse().getGoodsListVO() needs a null check first.
     */
    private Response response;

    /**
     * Leaves every field null; fill it through the setters.
     */
    public CartHistoryResponse() {
    }

    /**
     * Stores the four values as given, a null response included.
     */
    public CartHistoryResponse(String code, String msg, String page, Response response) {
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
     * Wrapper whose only content is the GoodsListVO, matching the extra nesting level of the reply
     * shown in the class comment.
     */
    public static class Response {
        /**
         * goodsListVO : {"keywords":"","page":1,"total":2,"totalPages":1,"list":[{"catId":"1d3968161dfd11e79b102816a87b4b22","flag":"0","goodsId":"5f5d5dbef812450dbac1d54f862aa6c9","goodsItemImg":"group1/M00/03/FA/rBD42lnDbGiARlUQAAAf5J5XFe4427.jpg","goodsItemSaleSum":"11480","goodsName":"可口可乐310","goodsPrice":"12.00","goodsSource":"0","goodsSpecName":"组合型号","id":"21a6a33e4d80417b813594b362aa7ff3","lastModified":"2017-09-06 05:04:43","originId":"1b6137d2690f4f4a9f760609404271d3","promotionPirce":"","status":"2","taxPrice":""},{"catId":"1d3968161dfd11e79b102816a87b4b22","flag":"0","goodsId":"1a7412836c3d4a7698cc9797987c87e9","goodsItemImg":"group1/M00/00/16/rBD42lndpn-ABfC2AACwT2R4f8M318.jpg","goodsItemSaleSum":"124139","goodsName":"金帝德国进口夹心威化饼干124g(新老交替发货）","goodsPrice":"40.00","goodsSource":"0","goodsSpecName":"默认型号","id":"fac76e58b1eb4b4bad5ce32b78a50af0","lastModified":"2017-09-06 07:23:19","originId":"b9aced1044b941b698fff5898b945e35","promotionPirce":"","status":"2","taxPrice":""}]}
         */

        private GoodsListVO goodsListVO;

        /**
         * Leaves goodsListVO null until setGoodsListVO is called.
         */
        public Response() {
        }

        public Response(GoodsListVO goodsListVO) {
            this.goodsListVO = goodsListVO;
        }

        /**
         * Returns null when nothing set it, so callers walking on to getList must guard each step.
         */
        public GoodsListVO getGoodsListVO() {
            return goodsListVO;
        }

        public void setGoodsListVO(GoodsListVO goodsListVO) {
            this.goodsListVO = goodsListVO;
        }
    }

    /**
     * One page of history goods: the keywords, the page number, the total and page counts, and the
     * goods on this page.
     */
    public static class GoodsListVO {
        /**
         * keywords :
         * page : 1
         * total : 2
         * totalPages : 1
         * list : [{"catId":"1d3968161dfd11e79b102816a87b4b22","flag":"0","goodsId":"5f5d5dbef812450dbac1d54f862aa6c9","goodsItemImg":"group1/M00/03/FA/rBD42lnDbGiARlUQAAAf5J5XFe4427.jpg","goodsItemSaleSum":"11480","goodsName":"可口可乐310","goodsPrice":"12.00","goodsSource":"0","goodsSpecName":"组合型号","id":"21a6a33e4d80417b813594b362aa7ff3","lastModified":"2017-09-06 05:04:43","originId":"1b6137d2690f4f4a9f760609404271d3","promotionPirce":"","status":"2","taxPrice":""},{"catId":"1d3968161dfd11e79b102816a87b4b22","flag":"0","goodsId":"1a7412836c3d4a7698cc9797987c87e9","goodsItemImg":"group1/M00/00/16/rBD42lndpn-ABfC2AACwT2R4f8M318.jpg","goodsItemSaleSum":"124139","goodsName":"金帝德国进口夹心威化饼干124g(新老交替发货）","goodsPrice":"40.00","goodsSource":"0","goodsSpecName":"默认型号","id":"fac76e58b1eb4b4bad5ce32b78a50af0","lastModified":"2017-09-06 07:23:19","originId":"b9aced1044b941b698fff5898b945e35","promotionPirce":"","status":"2","taxPrice":""}]
         */

        private String keywords;
        /**
         * Page number as text; the sample has page 1 with total 2 and totalPages 1, so both listed
         * entries sit on that single page.
         */
        private String page;
        /**
         * Kept as text; Integer.parseInt is needed before arithmetic and throws
         * NumberFormatException on empty or non-numeric values.
         */
        private String total;
        /**
         * Comparing this with page needs both parsed, since as Strings "10" sorts before "9".
         */
        private String totalPages;
        /**
         * Goods of this page; null when never set.
         */
        private List<GoodsList> list;

        /**
         * Leaves every field null.
         */
        public GoodsListVO() {
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show through getList.
         */
        public GoodsListVO(String keywords, String page, String total, String totalPages, List<GoodsList> list) {
            this.keywords = keywords;
            this.page = page;
            this.total = total;
            this.totalPages = totalPages;
            this.list = list;
        }

        public String getKeywords() {
            return keywords;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this object.
         */
        public List<GoodsList> getList() {
            return list;
        }

        public String getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public String getTotalPages() {
            return totalPages;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setList(List<GoodsList> list) {
            this.list = list;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setTotalPages(String totalPages) {
            this.totalPages = totalPages;
        }
    }

    /**
     * Describes a single goods entry: category, goods and record ids, image path, sales count,
     * name, prices, source, spec name, status and last-modified time, all as Strings.
     */
    public static class GoodsList {
        /**
         * catId : 1d3968161dfd11e79b102816a87b4b22
         * flag : 0
         * goodsId : 5f5d5dbef812450dbac1d54f862aa6c9
         * goodsItemImg : group1/M00/03/FA/rBD42lnDbGiARlUQAAAf5J5XFe4427.jpg
         * goodsItemSaleSum : 11480
         * goodsName : 可口可乐310
         * goodsPrice : 12.00
         * goodsSource : 0
         * goodsSpecName : 组合型号
         * id : 21a6a33e4d80417b813594b362aa7ff3
         * lastModified : 2017-09-06 05:04:43
         * originId : 1b6137d2690f4f4a9f760609404271d3
         * promotionPirce :
         * status : 2
         * taxPrice :
         */

        private String catId;
        /**
         * flag and status are free-form Strings; the sample has flag 0 and status 2, and nothing
         * here maps them to meanings.
         */
        private String flag;
        private String goodsId;
        /**
         * In the sample this is a relative path with no scheme or host.
         */
        private String goodsItemImg;
        /**
         * Sales count as text, 11480 in the first sample entry; parse before sorting, since as
         * Strings 9000 would sort after 11480.
         */
        private String goodsItemSaleSum;
        private String goodsName;
        /**
         * Decimal text such as 12.00; BigDecimal keeps the two decimal places exact when summing,
         * where double may not.
         */
        private String goodsPrice;
        /**
         * A String here, while BuyNowRequest takes an int goods source, so passing an entry on
         * means parsing it first.
         */
        private String goodsSource;
        private String goodsSpecName;
        /**
         * id, goodsId and originId are separate identifiers; in both sample entries all three
         * differ, so they cannot stand in for one another.
         */
        private String id;
        private String lastModified;
        private String originId;
        /**
         * promotionPirce and taxPrice are empty strings in the sample rather than absent, so check
         * for empty as well as null before parsing.
         */
        private String promotionPirce;
        private String status;
        private String taxPrice;

        /**
         * Leaves all fifteen fields null.
         */
        public GoodsList() {
        }

        /**
         * Takes the fifteen values positionally in field order; since all are Strings, swapping
         * two arguments still compiles.
         */
        public GoodsList(String catId, String flag, String goodsId, String goodsItemImg, String goodsItemSaleSum, String goodsName, String goodsPrice, String goodsSource, String goodsSpecName, String id, String lastModified, String originId, String promotionPirce, String status, String taxPrice) {
            this.catId = catId;
            this.flag = flag;
            this.goodsId = goodsId;
            this.goodsItemImg = goodsItemImg;
            this.goodsItemSaleSum = goodsItemSaleSum;
            this.goodsName = goodsName;
            this.goodsPrice = goodsPrice;
            this.goodsSource = goodsSource;
            this.goodsSpecName = goodsSpecName;
            this.id = id;
            this.lastModified = lastModified;
            this.originId = originId;
            this.promotionPirce = promotionPirce;
            this.status = status;
            this.taxPrice = taxPrice;
        }

        public String getCatId() {
            return catId;
        }

        public String getFlag() {
            return flag;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsItemImg() {
            return goodsItemImg;
        }

        public String getGoodsItemSaleSum() {
            return goodsItemSaleSum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsSource() {
            return goodsSource;
        }

        public String getGoodsSpecName() {
            return goodsSpecName;
        }

        public String getId() {
            return id;
        }

        public String getLastModified() {
            return lastModified;
        }

        public String getOriginId() {
            return originId;
        }

        public String getPromotionPirce() {
            return promotionPirce;
        }

        public String getStatus() {
            return status;
        }

        public String getTaxPrice() {
            return taxPrice;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }

        public void setGoodsItemSaleSum(String goodsItemSaleSum) {
            this.goodsItemSaleSum = goodsItemSaleSum;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        /**
         * Stores the text as given; nothing checks it against any set of source codes.
         */
        public void setGoodsSource(String goodsSource) {
            this.goodsSource = goodsSource;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Takes the timestamp as plain text; no date parsing or format check happens here.
         */
        public void setLastModified(String lastModified) {
            this.lastModified = lastModified;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public void setPromotionPirce(String promotionPirce) {
            this.promotionPirce = promotionPirce;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }
    }
}
