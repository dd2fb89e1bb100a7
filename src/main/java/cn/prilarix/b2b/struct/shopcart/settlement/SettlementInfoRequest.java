/*
 * Query for a settlement preview; quantity travels as a String here, while goodsSource is an int.
 */
package cn.prilarix.b2b.struct.shopcart.settlement;

public class SettlementInfoRequest {

    public String userId;
    public String goodsId;
    public String goodsItemId;
    public int goodsSource ;
    public String storeId;
    public String quantity;
    public String addressId;
}
