/*
 * Holds the reply to an order-list query as a tree of plain data objects that only store values.
 * The top level carries a code, a message, a Page of paging figures and a Response. The Response's
 * orders list holds Orders entries, each pairing one ParentOrder with a list of ChildOrderList
 * entries, and both of those carry OrderDetails lists of goods lines. Every scalar value except
 * ParentOrder.status is a String stored exactly as given, so callers parse text before comparing
 * or adding. Nothing fills in defaults for references, so each level must be tested for null
 * before the next is read.
 */
package cn.prilarix.b2b.struct.mylehu.order;

import java.io.Serializable;
import java.util.List;

/**
 * describe:查询订单列表接口
 */

public class OrderListResponse {

    /**
     * Code and message are kept as received and never checked here, so a caller must examine them
     * itself before relying on page or response, either of which stays null when the reply carried
     * none.
     */
    private String code;
    private String msg;
    private Page page;
    private Response response;

    /**
     * Leaves all four fields null so the object can be filled one field at a time through the
     * setters.
     */
    public OrderListResponse() {
    }

    public OrderListResponse(String code, String msg, Page page, Response response) {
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

    public Page getPage() {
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

    public void setPage(Page page) {
        this.page = page;
    }

    public void setResponse(Response response) {
        this.response = response;
    }


    /**
     * Holds the four paging figures as Strings, so arithmetic on them needs parsing first, such as
     * Integer.parseInt(getCurPage()), which throws NumberFormatException when the value is null or
     * not a decimal integer. No relation between the four values is kept or checked, so they are
     * only as consistent as whatever supplied them.
     */
    public static class Page {
        private String pageAmount;
        private String curPage;
        private String pageRows;
        private String totalRows;

        public Page() {
        }

        /**
         * Parameters run pageAmount, curPage, pageRows, totalRows, all Strings, so two swapped
         * arguments still compile and silently land in the wrong fields.
         */
        public Page(String pageAmount, String curPage, String pageRows, String totalRows) {
            this.pageAmount = pageAmount;
            this.curPage = curPage;
            this.pageRows = pageRows;
            this.totalRows = totalRows;
        }

        public String getCurPage() {
            return curPage;
        }

        public String getPageAmount() {
            return pageAmount;
        }

        public String getPageRows() {
            return pageRows;
        }

        public String getTotalRows() {
            return totalRows;
        }

        public void setCurPage(String curPage) {
            this.curPage = curPage;
        }

        public void setPageAmount(String pageAmount) {
            this.pageAmount = pageAmount;
        }

        public void setPageRows(String pageRows) {
            this.pageRows = pageRows;
        }

        public void setTotalRows(String totalRows) {
            this.totalRows = totalRows;
        }
    }


    /**
     * Wraps the orders list with two identifying strings; unlike the Orders tree beneath it, this
     * class does not implement Serializable.
     */
    public static class Response {
        private String orderCode; //购物车编码
        private String order;     //精品集子订单ID
        private List<Orders> orders;//父订单

        public Response() {
        }

        public Response(String orderCode, String order, List<Orders> orders) {
            this.orderCode = orderCode;
            this.order = order;
            this.orders = orders;
        }

        public String getOrder() {
            return order;
        }

        public String getOrderCode() {
            return orderCode;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this Response; null if never set.
         */
        public List<Orders> getOrders() {
            return orders;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOrders(List<Orders> orders) {
            this.orders = orders;
        }

    }

    /**
     * Pairs a parent order with its child orders through public fields and only the implicit
     * no-arg constructor, so a new entry starts with both parts null and is filled by direct
     * assignment. Java serialization succeeds only if the lists placed here and in the nested
     * orderDetails fields are serializable too. No Serializable class here declares
     * serialVersionUID, so the runtime derives one from each class's shape, and changing a field
     * makes earlier serialized data fail with InvalidClassException.
     */
    public static class Orders implements Serializable {
        //数据源可能为空,必须判断是否为空

        public ParentOrder parentOrder; //父订单
        /**
         * May be null or empty even when parentOrder is set; a child holds no reference back to
         * its parent, so the pairing exists only through this entry.
         */
        public List<ChildOrderList> childOrderList;//子订单

    }

    //母订单
    public static class ParentOrder implements Serializable {
        //数据源可能为空,必须判断是否为空

        public String orderId;
        /**
         * ParentOrder has public fields and no declared constructor or accessors, so a new
         * instance starts with every reference null and status at 0, and is filled by direct
         * assignment.
         */
        public String orderCode;//订单编号
        public String storeId;
        public String storeName;  //门店名称
        public String createTime; //创建时间
        /**
         * As an int, status reads 0 when never assigned, which matches neither code noted beside
         * it, whereas ChildOrderList keeps status as a String that stays null; a child value must
         * be parsed, e.g. Integer.parseInt("-1") gives -1, before it can be compared with a parent
         * value.
         */
        public int status;  //订单状态 4：未发货 -1：已取消
        public String companyNo;  //物流公司编号
        public String logisticsNumber; //物流单号,物流数为空,代表已取消显示
        /**
         * Text, so totals must be parsed before adding, e.g. new BigDecimal("12.50").add(new
         * BigDecimal("3.00")) gives 15.50; parsing fails on null or non-numeric text.
         */
        public String totalPrice; //订单总价格
        /**
         * Goods lines can sit on the parent and on each child at once; nothing here keeps the two
         * sets consistent.
         */
        public List<OrderDetails> orderDetails;
    }

    //乐虎列表
    public static class ChildOrderList implements Serializable {
        //数据源可能为空,必须判断是否为空

        private String orderId;
        /**
         * ChildOrderList keeps all 22 values private behind getters and setters; the amount fields
         * are independent, so changing one part such as logisticsFare never recomputes totalPrice
         * or any other total.
         */
        private String orderCode; //子订单编号
        private String storeId;
        private String storeName;
        private String createTime;// 订单创建时间
        private String logisticsCompany; //物流公司名称
        private String companyNo;// 物流公司编号
        private String logisticsNumber; // 物流单号
        private String storeTicketId;// 门店券编号
        private String storeTicketAmount; //门店券金额
        private String promotionAmount;// 促销优惠金额
        private String lhId;  // 乐虎券编号
        private String lhAmount; // 乐虎券金额
        private List<OrderDetails> orderDetails;//商品详情
        private String deductionAmount; //乐虎币抵扣金额
        private String discountAmount; //手动调价金额
        private String totalGoodsPrice; //商品总金额
        private String totalTaxPrice; //商品总税金
        private String totalPrice; //商品总计
        private String logisticsFare; //运费
        private String status; //订单状态 -1：已取消
        private String goodsSource; //商品来源/goodsSource 0门店商品  1乐虎商品 2引流商品 3小超市


        /**
         * Parameters follow the field declaration order; 21 are Strings and only orderDetails, the
         * 14th, is a List, so swapping two String arguments compiles and silently stores values
         * under the wrong fields.
         */
        public ChildOrderList(String orderId, String orderCode, String storeId,
                              String storeName, String createTime, String logisticsCompany,
                              String companyNo, String logisticsNumber, String storeTicketId,
                              String storeTicketAmount, String promotionAmount, String lhId,
                              String lhAmount, List<OrderDetails> orderDetails, String deductionAmount,
                              String discountAmount, String totalGoodsPrice, String totalTaxPrice,
                              String totalPrice, String logisticsFare, String status, String goodsSource) {
            this.orderId = orderId;
            this.orderCode = orderCode;
            this.storeId = storeId;
            this.storeName = storeName;
            this.createTime = createTime;
            this.logisticsCompany = logisticsCompany;
            this.companyNo = companyNo;
            this.logisticsNumber = logisticsNumber;
            this.storeTicketId = storeTicketId;
            this.storeTicketAmount = storeTicketAmount;
            this.promotionAmount = promotionAmount;
            this.lhId = lhId;
            this.lhAmount = lhAmount;
            this.orderDetails = orderDetails;
            this.deductionAmount = deductionAmount;
            this.discountAmount = discountAmount;
            this.totalGoodsPrice = totalGoodsPrice;
            this.totalTaxPrice = totalTaxPrice;
            this.totalPrice = totalPrice;
            this.logisticsFare = logisticsFare;
            this.status = status;
            this.goodsSource = goodsSource;
        }

        /**
         * Leaves all 22 fields null, for filling through the setters.
         */
        public ChildOrderList() {
        }

        public String getCompanyNo() {
            return companyNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeductionAmount() {
            return deductionAmount;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getGoodsSource() {
            return goodsSource;
        }

        public String getLhAmount() {
            return lhAmount;
        }

        public String getLhId() {
            return lhId;
        }

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public String getLogisticsFare() {
            return logisticsFare;
        }

        public String getLogisticsNumber() {
            return logisticsNumber;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public List<OrderDetails> getOrderDetails() {
            return orderDetails;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPromotionAmount() {
            return promotionAmount;
        }

        /**
         * Status is text, so compare it with equals, e.g. "-1".equals(getStatus()), which also
         * gives false instead of throwing when the value is null.
         */
        public String getStatus() {
            return status;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreTicketAmount() {
            return storeTicketAmount;
        }

        public String getStoreTicketId() {
            return storeTicketId;
        }

        public String getTotalGoodsPrice() {
            return totalGoodsPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalTaxPrice() {
            return totalTaxPrice;
        }

        public void setCompanyNo(String companyNo) {
            this.companyNo = companyNo;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeductionAmount(String deductionAmount) {
            this.deductionAmount = deductionAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setGoodsSource(String goodsSource) {
            this.goodsSource = goodsSource;
        }

        public void setLhAmount(String lhAmount) {
            this.lhAmount = lhAmount;
        }

        public void setLhId(String lhId) {
            this.lhId = lhId;
        }

        public void setLogisticsCompany(String logisticsCompany) {
            this.logisticsCompany = logisticsCompany;
        }

        public void setLogisticsFare(String logisticsFare) {
            this.logisticsFare = logisticsFare;
        }

        public void setLogisticsNumber(String logisticsNumber) {
            this.logisticsNumber = logisticsNumber;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        /**
         * Stores the caller's list reference rather than a copy, so later changes to that list
         * appear here.
         */
        public void setOrderDetails(List<OrderDetails> orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPromotionAmount(String promotionAmount) {
            this.promotionAmount = promotionAmount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStoreTicketAmount(String storeTicketAmount) {
            this.storeTicketAmount = storeTicketAmount;
        }

        public void setStoreTicketId(String storeTicketId) {
            this.storeTicketId = storeTicketId;
        }

        public void setTotalGoodsPrice(String totalGoodsPrice) {
            this.totalGoodsPrice = totalGoodsPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setTotalTaxPrice(String totalTaxPrice) {
            this.totalTaxPrice = totalTaxPrice;
        }

    }


    /**
     * Quantities and prices are kept as text and never combined here, so any line figure is worked
     * out by the caller after parsing, e.g. new BigDecimal("3").multiply(new BigDecimal("2.50"))
     * gives 7.50.
     */
    public static class OrderDetails implements Serializable {

        //数据源可能为空,必须判断是否为空
        private String goodsItemId; //商品标签ID
        private String goodsName; //商品名称
        private String normsValue; // 规格
        private String img; // 图片
        private String quantity; //数量
        private String taxPrice; //单个商品的税金
        private String preferentialPrice; //优惠价格
        private String price; //商品单价
        private String goodType; //1 为银行卡礼品
        private String orderDetailId; //订单详情对应的ID

        /**
         * All ten parameters are Strings, and price comes eighth, after taxPrice and
         * preferentialPrice rather than beside quantity, so mixing up the order compiles and
         * silently misplaces values.
         */
        public OrderDetails(String goodsItemId, String goodsName, String normsValue,
                            String img, String quantity, String taxPrice, String preferentialPrice,
                            String price, String goodType, String orderDetailId) {
            this.goodsItemId = goodsItemId;
            this.goodsName = goodsName;
            this.normsValue = normsValue;
            this.img = img;
            this.quantity = quantity;
            this.taxPrice = taxPrice;
            this.preferentialPrice = preferentialPrice;
            this.price = price;
            this.goodType = goodType;
            this.orderDetailId = orderDetailId;
        }

        /**
         * Leaves all ten fields null, for filling through the setters.
         */
        public OrderDetails() {
        }

        /**
         * goodType is text, so test it with "1".equals(getGoodType()), which is false rather than
         * an exception when the field is null.
         */
        public String getGoodType() {
            return goodType;
        }

        public String getGoodsItemId() {
            return goodsItemId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getImg() {
            return img;
        }

        public String getNormsValue() {
            return normsValue;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public String getPreferentialPrice() {
            return preferentialPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getTaxPrice() {
            return taxPrice;
        }

        public void setGoodType(String goodType) {
            this.goodType = goodType;
        }

        public void setGoodsItemId(String goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNormsValue(String normsValue) {
            this.normsValue = normsValue;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public void setPreferentialPrice(String preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }

    }


}
