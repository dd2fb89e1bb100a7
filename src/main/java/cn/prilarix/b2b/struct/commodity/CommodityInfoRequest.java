/*
 * Request body for goods detail, carrying ids for the item, the user and the delivery location;
 * the two constructors differ only in whether goodsId is set.
 */
package cn.prilarix.b2b.struct.commodity;

public class CommodityInfoRequest {
    //商品sku
    public String goodsItemId;
    //商品id
    public String goodsId;
    //登录的用户id
    public String userId;
    public long cityId;
    public long areaId;
    public long townId;
    //地址id
    public long addressId;

    /**
     * goodsId stays null with this form.
     */
    public CommodityInfoRequest(String goodsItemId, String userId, long cityId, long areaId, long townId, long addressId) {
        this.goodsItemId = goodsItemId;
        this.userId = userId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.townId = townId;
        this.addressId = addressId;
    }

    /**
     * goodsId comes first, then goodsItemId; both are Strings, so swapping them compiles.
     */
    public CommodityInfoRequest(String goodsId, String goodsItemId, String userId, long cityId, long areaId, long townId, long addressId) {
        this.goodsId = goodsId;
        this.goodsItemId = goodsItemId;
        this.userId = userId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.townId = townId;
        this.addressId = addressId;
    }
}
