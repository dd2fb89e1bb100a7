/*
 * Carries the orderCode whose goods are bought again; it is fixed at construction and only read
 * afterwards.
 */
package cn.prilarix.b2b.struct.mylehu.order;

/**
 * describe:再次购买请求
 */
public class AgainBuyRequest {
    private String orderCode;

    public AgainBuyRequest(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
