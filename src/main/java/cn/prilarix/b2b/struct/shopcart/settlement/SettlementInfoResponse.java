/*
 * Models the settlement reply as nested levels. Code and message wrap one data object with totals,
 * freight, a delivery address and stores; each store holds goods groups, and each group holds
 * goods lines. The ticket type sits alongside and is reused by CustomStoreInfo for per-store
 * ticket lists. Each toString appends its children's toString, so printing the top object gives
 * the whole tree as one debug string.
 */
package cn.prilarix.b2b.struct.shopcart.settlement;

import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;

import java.util.ArrayList;

public class SettlementInfoResponse {
    public String code;
    public String msg;
    public SettlementAllDatas response;

    @Override
    public String toString() {
        // Quotes code and msg but prints response through SettlementAllDatas.toString, so the
        // nested levels follow in the same string.
        return "SettlementInfoResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", response=" + response +
                '}';
    }

    /**
     * 二级结构 所有数据
     */
    public static class SettlementAllDatas {
        public double totalGoodsPrice; // 总金额
        public double logisticsFare; // 物流
        public double promotionPrice; // 优惠价
        /**
         * Reuses the address item type from the address list response instead of a separate
         * settlement type.
         */
        public AddressListResponse.AddressItem address;
        public ArrayList<Stores> stores;
        public double lessValueFreeFreight;// 满价免邮条件

        @Override
        public String toString() {
            // Wraps the three money values in quotes and appends the store list; the address and
            // the free-freight threshold are not part of this text.
            return "SettlementAllDatas{" +
                    "totalGoodsPrice='" + totalGoodsPrice + '\'' +
                    ", logisticsFare='" + logisticsFare + '\'' +
                    ", promotionPrice='" + promotionPrice + '\'' +
                    ", stores=" + stores +
                    '}';
        }
    }

    /**
     * 三级结构 一级商家
     */
    public static class Stores {
        public String storeId;
        public String storeName;
        public double goodsAmount;
        public double reduceAmount;
        public ArrayList<GoodsGroup> goodsGroup;

        @Override
        public String toString() {
            // Prints storeName before storeId, so the output order differs from the field order.
            return "Stores{" +
                    "storeName='" + storeName + '\'' +
                    ", storeId='" + storeId + '\'' +
                    ", goodsAmount='" + goodsAmount + '\'' +
                    ", reduceAmount='" + reduceAmount + '\'' +
                    ", goodsGroup=" + goodsGroup +
                    '}';
        }
    }

    /**
     * 四级结构 二级 结算类型
     */
    public static class GoodsGroup {
        /**
         * Each entry is a full Goods line, the type defined below.
         */
        public ArrayList<Goods> goodsList;

        @Override
        public String toString() {
            return "GoodsGroup{" +
                    ", goodsList=" + goodsList +
                    '}';
        }
    }

    /**
     * 五级结构 三级 结算类型的商品
     */
    public static class Goods {
        public String goodsId;
        public String goodsItemId;
        public String goodsItemName;
        public String goodsItemImg;
        public String normsValue;
        public double goodsPrice;
        public double promotionPrice;
        public double reducePirce;
        public double acturePrice;
        public int quantity;
        public int goodsSource;

        @Override
        public String toString() {
            // Covers every field except goodsSource.
            return "Goods{" +
                    "goodsId=" + goodsId +
                    ", goodsItemId=" + goodsItemId +
                    ", goodsItemName='" + goodsItemName + '\'' +
                    ", goodsItemImg='" + goodsItemImg + '\'' +
                    ", normsValue='" + normsValue + '\'' +
                    ", goodsPrice=" + goodsPrice +
                    ", promotionPrice=" + promotionPrice +
                    ", reducePirce=" + reducePirce +
                    ", acturePrice=" + acturePrice +
                    ", quantity=" + quantity +
                    '}';
        }
    }


    /* 第六级结构 */
    public static class LHTicket {
        public String ticketCode;
        public String ticketId;
        public String lhqName;
        public double reduceValue;
        public int lhqType;
        /**
         * Held as a double, like reduceValue; this toString prints only id, code, name and
         * reduceValue.
         */
        public double condition1;
        public String endTime;

        @Override
        public String toString() {
            return "LHTicket{" +
                    "ticketId='" + ticketId + '\'' +
                    ", ticketCode='" + ticketCode + '\'' +
                    ", lhqName='" + lhqName + '\'' +
                    ", reduceValue='" + reduceValue + '\'' +
                    '}';
        }
    }


}
