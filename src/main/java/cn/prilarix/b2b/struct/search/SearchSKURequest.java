/*
 * Builds a search request for one SKU id with mark 5. The five-argument form covers sort and
 * paging, and the seven-argument form also fills the source and origin filters, which otherwise
 * stay null.
 */
package cn.prilarix.b2b.struct.search;

public class SearchSKURequest extends SearchRequest{
    public SearchSKURequest(String skuId, int sortMode, int sortType, int toPage, int pageRows) {
        this.mark=5;
        this.skuId = skuId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
    public SearchSKURequest(String skuId, int sortMode, int sortType, int toPage, int pageRows, String sourceFilter, String originFilter) {
        this.mark=5;
        this.skuId = skuId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
        this.sourceFilter = sourceFilter;
        this.originFilter = originFilter;
    }
    public String skuId;
}
