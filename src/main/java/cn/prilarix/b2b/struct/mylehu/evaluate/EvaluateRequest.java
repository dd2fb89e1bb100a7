/*
 * Describes one order to be evaluated: its order and store ids plus a list of EvaluateList
 * entries, each naming an order detail, goods item and goods image. Both classes implement
 * Serializable, and the nested one must, since Java serialization of the outer object writes every
 * list element too.
 */
package cn.prilarix.b2b.struct.mylehu.evaluate;

import java.io.Serializable;
import java.util.List;

public class EvaluateRequest implements Serializable {
    /**
     * Neither class declares serialVersionUID, so the runtime derives one from the class shape,
     * and adding or renaming a field stops previously serialized data from being read back.
     */
    private List<EvaluateList> orderDetail;
    private String orderId;
    private String storeId;

    public static class EvaluateList implements Serializable {
        private String goodsImg;

        private String goodsItemId;

        private String orderDetailId;

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsItemId() {
            return goodsItemId;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public void setGoodsItemId(String goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }
    }

    public List<EvaluateList> getOrderDetail() {
        return orderDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setOrderDetail(List<EvaluateList> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
