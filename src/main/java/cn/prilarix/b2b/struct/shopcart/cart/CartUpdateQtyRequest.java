/*
 * Sets one cart item's quantity for a user; the quantity travels as a String, unlike the numeric
 * quantity of the other requests.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

/**
 * File: CartUpdateQtyRequest
 * Description:更新商品数量请求
 */

public class CartUpdateQtyRequest {
    public String userId;
    public String cartItemId;
    public String quantity;

    public CartUpdateQtyRequest() {
    }

    public CartUpdateQtyRequest(String userId, String cartItemId, String quantity) {
        this.userId = userId;
        this.cartItemId = cartItemId;
        this.quantity = quantity;
    }
}
