/*
 * Models a goods search reply as nested JavaBeans. The top level holds an int code, a message and
 * a Response; Response holds one GoodsListVO, and GoodsListVO holds a page of GoodsInfo items with
 * page and total counts. Every field is private with a plain getter and setter, so the structure
 * is filled property by property, and nothing is validated or computed. Reaching an item means
 * walking getResponse().getGoodsListVO().getList(), and any step of that walk returns null if its
 * level was never set.
 */
package cn.prilarix.b2b.struct.search;

import java.util.List;

public class SearchResponse {
    /**
     * Unlike the pay responses, code here is an int, so an unset code reads as 0 rather than null.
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
     * One search hit. Prices, ids and the modification time are strings, while category, origin,
     * source, flag, status and sale count are ints that default to 0 when unset.
     */
    public  static class GoodsInfo{
        private int catId;
        private int flag;
        private String goodsId;
        private String goodsItemImg;
        private int goodsItemSaleSum;
        private String goodsName;
        private String goodsPrice;
        private int goodsSource;
        private String goodsSpecName;
        private String id;
        private String lastModified;
        private int originId;
        private String promotionPirce;
        private int status;
        private String taxPrice;

        public int getCatId() {
            return catId;
        }

        public int getFlag() {
            return flag;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsItemImg() {
            return goodsItemImg;
        }

        public int getGoodsItemSaleSum() {
            return goodsItemSaleSum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public int getGoodsSource() {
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

        public int getOriginId() {
            return originId;
        }

        public String getPromotionPirce() {
            return promotionPirce;
        }

        public int getStatus() {
            return status;
        }

        public String getTaxPrice() {
            return taxPrice;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsItemImg(String goodsItemImg) {
            this.goodsItemImg = goodsItemImg;
        }

        public void setGoodsItemSaleSum(int goodsItemSaleSum) {
            this.goodsItemSaleSum = goodsItemSaleSum;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsSource(int goodsSource) {
            this.goodsSource = goodsSource;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastModified(String lastModified) {
            this.lastModified = lastModified;
        }

        public void setOriginId(int originId) {
            this.originId = originId;
        }

        public void setPromotionPirce(String promotionPirce) {
            this.promotionPirce = promotionPirce;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }
    }

    /**
     * A page of results. total is an int count, but page and totalPages are strings, so a caller
     * comparing page numbers has to parse them first.
     */
    public  static class GoodsListVO{
        /**
         * Stores the reference passed to setList as is, so later changes to that list show through
         * getList.
         */
        private List<GoodsInfo> list;
        private String page;
        private int total;
        private String totalPages;

        public List<GoodsInfo> getList() {
            return list;
        }

        public String getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public String getTotalPages() {
            return totalPages;
        }

        public void setList(List<GoodsInfo> list) {
            this.list = list;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalPages(String totalPages) {
            this.totalPages = totalPages;
        }
    }

    /**
     * Single-field wrapper that places the goods list under a goodsListVO property.
     */
    public  static class Response{
        private  GoodsListVO goodsListVO;

        public GoodsListVO getGoodsListVO() {
            return goodsListVO;
        }

        public void setGoodsListVO(GoodsListVO goodsListVO) {
            this.goodsListVO = goodsListVO;
        }
    }
}
