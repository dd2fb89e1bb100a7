/*
 * Pairs an order code with the target status held as a string, such as 7 to cancel; both are fixed
 * at construction.
 */
package cn.prilarix.b2b.struct.mylehu.order;

/**
 * describe:修改订单状态请求（7 取消，5 确认收货，11 申请退货）
 */
public class ChangeOrderStateRequest {
    private String orderCode;
    private String status;

    public ChangeOrderStateRequest(String orderCode, String status) {
        this.orderCode = orderCode;
        this.status = status;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getStatus() {
        return status;
    }
}
