/*
 * Holds the user, store, goods and item identifiers, an int quantity and an int goods source, all
 * assigned once by the constructor.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

public class BuyNowRequest {
    public String userId;
    public String storeId;
    public String goodsId;
    public String goodsItemId;
    public int quantity;
    public int goodsSource;

    public BuyNowRequest(String userId, String storeId, String goodsId, String goodsItemId, int quantity, int goodsSource) {
        this.userId = userId;//商家id
        this.storeId = storeId;
        this.goodsId = goodsId;
        this.goodsItemId = goodsItemId;
        // Stored unchecked, so zero or negative quantities pass straight through.
        this.quantity = quantity;
        this.goodsSource = goodsSource;//	货源(0集采，1集配)
    }
}
