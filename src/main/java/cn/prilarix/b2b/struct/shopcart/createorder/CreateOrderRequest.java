/*
 * Carries the order-submission payload as a tree of public fields. The request holds the totals,
 * user, address, source and invoice text, then a list of stores; each store holds goods groups,
 * and each group holds goods lines with ids, a reduction and a quantity. Nothing here computes or
 * checks the totals, so callers fill every level before sending.
 */
package cn.prilarix.b2b.struct.shopcart.createorder;

import java.util.ArrayList;

public class CreateOrderRequest {
    public double totalGoodsPrice;
    public double totalPromotionPrice;
    public String userId;
    public String addressId;
    public int source;
    public String invoiceTitle;
    public String invoiceContent;
    /**
     * Stays null until a caller assigns a list; toString then prints the text "null" for it,
     * because string concatenation of a null reference yields that text.
     */
    public ArrayList<Stores> stores;

    @Override
    public String toString() {
        return "CreateOrderRequest{" +
                "totalGoodsPrice=" + totalGoodsPrice +
                ", totalPromotionPrice=" + totalPromotionPrice +
                ", userId=" + userId +
                ", addressId=" + addressId +
                ", source=" + source +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceContent='" + invoiceContent + '\'' +
                ", stores=" + stores +
                '}';
    }

    public static class Stores {
        public String storeId;
        public double goodsAmount;
        public double reduceAmount;
        public String buyMessage;
        /**
         * Adds one more level: each group wraps its own list of goods lines.
         */
        public ArrayList<GoodsGroup> goodsGroup;

        @Override
        public String toString() {
            return "Stores{" +
                    "storeId=" + storeId +
                    ", goodsAmount=" + goodsAmount +
                    ", reduceAmount=" + reduceAmount +
                    ", buyMessage='" + buyMessage + '\'' +
                    ", goodsGroup=" + goodsGroup +
                    '}';
        }
    }

    public static class GoodsGroup {
        public ArrayList<GoodsList> goodsList;

        @Override
        public String toString() {
            return "GoodsGroup{" +
                    ", goodsList=" + goodsList +
                    '}';
        }
    }

    public static class GoodsList {
        public String goodsId;
        public String goodsItemId;
        public double reducePrice;
        /**
         * Count of this item line, held as an int, unlike the double prices around it.
         */
        public int quantity;

        @Override
        public String toString() {
            return "GoodsList{" +
                    "goodsId=" + goodsId +
                    ", goodsItemId=" + goodsItemId +
                    ", quantity=" + quantity +
                    '}';
        }
    }


}
