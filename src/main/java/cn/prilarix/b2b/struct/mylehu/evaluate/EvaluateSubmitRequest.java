/*
 * Body of an order review submission: the user, the order and its store, plus one
 * EvaluateOrderRequest per reviewed item in evaGoodsVOs. Every field starts null and is filled
 * through its setter before the object is sent.
 */
package cn.prilarix.b2b.struct.mylehu.evaluate;

import java.util.List;

/**
 * describe:提交订单评价请求
 */
public class EvaluateSubmitRequest {
    private String userId;
    private String orderId;
    private String storeId;
    /**
     * One entry per reviewed goods line; the setter stores the caller's list itself, not a copy.
     */
    private List<EvaluateOrderRequest> evaGoodsVOs;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<EvaluateOrderRequest> getEvaGoodsVOs() {
        return evaGoodsVOs;
    }

    public void setEvaGoodsVOs(List<EvaluateOrderRequest> evaGoodsVOs) {
        this.evaGoodsVOs = evaGoodsVOs;
    }
}
