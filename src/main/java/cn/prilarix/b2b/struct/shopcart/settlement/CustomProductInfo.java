/*
 * Describes one row of a settlement list: a store id, an int type, and separate nullable fields
 * for a goods line, a full-present entry and a full-reduction entry. Reading type is left to
 * calling code. ExemptionPostage is a sibling shape with freight and a threshold text.
 */
package cn.prilarix.b2b.struct.shopcart.settlement;

public class CustomProductInfo {
    public String storeId;
    public int type;
    public Goods goods;
    public FullPresent fullPresent;
    public FullReduction fullReduction;

    public static class Goods {
        public double acturePrice;
        public String goodsId;
        public String goodsItemId;
        public String goodsItemImg;
        public String goodsItemName;
        public double goodsPrice;
        public String normsValue;
        public double promotionPrice;
        public double reduceValue;
        public int quantity;
    }

    public static class ExemptionPostage {
        public double logisticsFare;
        public String lessValue;
    }

    public static class FullPresent {
        public String presentDetails;
        public String imgURL;
    }

    public static class FullReduction {
        public String threshold;
        public String lack;
    }
}
