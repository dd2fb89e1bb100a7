/*
 * Plain request body for a paged goods-review list; all fields are public and set by the one
 * constructor.
 */
package cn.prilarix.b2b.struct.commodity;

/*
 *  商品评价列表
 * */
public class CommodityEvaluateRequest {
    //商品sku
    public String goodsItemId;
    //商品id
    public String goodsId;
    //显示状态
    public String showStauts;
    //要取的第几页数
    public int toPage;
    //一页取的条数
    public int pageRows;

    /**
     * The SKU id comes first and the goods id second; both are Strings, so a swapped call still
     * compiles.
     */
    public CommodityEvaluateRequest(String goodsItemId, String goodsId, String showStauts, int toPage, int pageRows) {
        this.goodsId = goodsId;
        this.goodsItemId = goodsItemId;
        this.showStauts = showStauts;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
}
