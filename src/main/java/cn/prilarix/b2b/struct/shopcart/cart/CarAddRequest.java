/*
 * Holds the user, store, goods and item identifiers plus a long quantity for adding a goods item
 * to a cart, set only by the constructor.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

/**
 * File: CarAddRequest
 * Description:添加购物车请求
 */

public class CarAddRequest {
    public String userId;
    public String storeId;
    public String goodsId;
    public String goodsItemId;
    public long quantity;

    public CarAddRequest(String userId, String storeId, String goodsId, String goodsItemId, long quantity) {
        this.userId = userId;
        this.storeId = storeId;
        this.goodsId = goodsId;
        this.goodsItemId = goodsItemId;
        this.quantity = quantity;
    }
}
