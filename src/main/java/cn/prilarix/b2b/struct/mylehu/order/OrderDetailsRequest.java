package cn.prilarix.b2b.struct.mylehu.order;

/**
 * describe:订单详情请求
 */
public class OrderDetailsRequest {
    private String orderCode;

    public OrderDetailsRequest(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
