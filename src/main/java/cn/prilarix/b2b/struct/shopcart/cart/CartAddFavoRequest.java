/*
 * Carries a user id, a goods item id and a String flag; the no-arg constructor leaves all three
 * null for later assignment.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

public class CartAddFavoRequest {
    public String userId;
    public String goodsItemId;
    public String flag;

    public CartAddFavoRequest() {
    }

    public CartAddFavoRequest(String userId, String goodsItemId, String flag) {
        this.userId = userId;
        this.goodsItemId = goodsItemId;
        this.flag = flag;
    }
}
