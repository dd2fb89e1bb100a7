/*
 * Holds only the user id whose cart list is fetched.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

/**
 * 获取购物车列表
 */

public class CartListRequest {

    public String userId;

    public CartListRequest(String userId) {
        this.userId = userId;
    }
}
