/*
 * Reply of the order detail call, nested as response, then order. Orders carries the order's ids,
 * status, store, creation time and amounts, plus its delivery Address and one OrderDetails per
 * goods line. Every field, code included, is a String, so amounts and quantities arrive as text
 * and need parsing before any arithmetic. OrderDetailsAdapter reads the goods lines through the
 * OrderDetails getters to fill its rows.
 */
package cn.prilarix.b2b.struct.mylehu.order;

import java.util.List;

/**
 * describe:订单详情返回
 */
public class OrderDetailsResponse {
    public String code;
    public String msg;
    /**
     * May be null, as may order inside it, so reaching the order through getResponse().getOrder()
     * needs a check at each step.
     */
    public Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        public Orders order;

        public Orders getOrder() {
            return order;
        }
    }

    /**
     * Each field is public and also has a getter; both return the same stored reference, with
     * nothing computed or copied.
     */
    public static class Orders {
        public String orderId;
        public String orderCode;
        public String parentId;
        public String status;
        public String storeId;
        public String storeName;
        public String createTime;
        public String totalPrice;
        public String totalGoodsPrice;
        public String deductionAmount;
        public String logisticsFare;
        public String companyNo;
        public String logisticsNumber;
        public String invoiceTitle;
        public String buyMessage;
        /**
         * Delivery address of this order; unlike AddressItem it holds region levels as names only,
         * with no ids.
         */
        public Address address;
        /**
         * Goods lines in the order the reply lists them; OrderDetailsAdapter shows one row per
         * entry and treats a null list as empty.
         */
        public List<OrderDetails> orderDetails;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getParentId() {
            return parentId;
        }

        public String getStatus() {
            return status;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalGoodsPrice() {
            return totalGoodsPrice;
        }

        public String getDeductionAmount() {
            return deductionAmount;
        }

        public String getLogisticsFare() {
            return logisticsFare;
        }

        public String getCompanyNo() {
            return companyNo;
        }

        public String getLogisticsNumber() {
            return logisticsNumber;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getBuyMessage() {
            return buyMessage;
        }

        public Address getAddress() {
            return address;
        }

        public List<OrderDetails> getOrderDetails() {
            return orderDetails;
        }
    }

    public static class Address {
        public String name;
        public String phone;
        public String province;
        public String city;
        public String area;
        public String town;
        public String address;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getTown() {
            return town;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * One goods line: the adapter runs price through trimTrailingZeros before formatting it and
     * passes quantity into its format string as is.
     */
    public static class OrderDetails {
        public String orderDetailId;
        public String goodsItemId;
        public String goodsName;
        public String normsValue;
        public String img;
        public String quantity;
        public String price;

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public String getGoodsItemId() {
            return goodsItemId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getNormsValue() {
            return normsValue;
        }

        public String getImg() {
            return img;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }
    }
}
