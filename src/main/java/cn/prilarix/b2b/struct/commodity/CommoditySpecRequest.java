/*
 * Request body carrying only a goods id, set by the constructor.
 */
package cn.prilarix.b2b.struct.commodity;

/*
 * 获取商品规格数据
 * */
public class CommoditySpecRequest {
    //商品id
    public String goodsId;

    public CommoditySpecRequest(String goodsId) {
        this.goodsId = goodsId;
    }
}
