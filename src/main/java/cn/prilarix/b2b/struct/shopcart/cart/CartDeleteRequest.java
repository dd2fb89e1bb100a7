/*
 * Lists the cart ids and cart item ids of one user to delete.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

import java.util.List;

public class CartDeleteRequest {
    public String userId;
    public List<String> cartIds;
    public List<String> cartItemIds;

    public CartDeleteRequest() {
    }

    public CartDeleteRequest(String userId, List<String> cartIds, List<String> cartItemIds) {
        this.userId = userId;
        // Keeps the caller's list references, so later edits to those lists show here.
        this.cartIds = cartIds;
        this.cartItemIds = cartItemIds;
    }
}
