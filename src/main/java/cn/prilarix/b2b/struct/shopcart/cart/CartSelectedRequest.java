/*
 * Marks the given carts and cart items of one user with a String isSelected value; the constructor
 * keeps the caller's list references.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

import java.util.List;

/**
 * 选择购物车记录
 */



public class CartSelectedRequest {
    public String userId;
    public List<String> cartIds;
    public List<String> cartItemIds;
    public String isSelected;

    public CartSelectedRequest() {
    }

    public CartSelectedRequest(String userId, List<String> cartIds, List<String> cartItemIds, String isSelected) {
        this.userId = userId;
        this.cartIds = cartIds;
        this.cartItemIds = cartItemIds;
        this.isSelected = isSelected;
    }
}
