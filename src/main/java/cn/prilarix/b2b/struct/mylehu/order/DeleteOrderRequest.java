/*
 * Pairs an order code with a delete flag, both strings fixed at construction and readable only
 * through the getters.
 */
package cn.prilarix.b2b.struct.mylehu.order;

/**
 * describe:删除订单请求
 */
public class DeleteOrderRequest {
    private String orderCode;
    private String delFlag;

    public DeleteOrderRequest(String orderCode, String delFlag) {
        this.orderCode = orderCode;
        this.delFlag = delFlag;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getDelFlag() {
        return delFlag;
    }
}
