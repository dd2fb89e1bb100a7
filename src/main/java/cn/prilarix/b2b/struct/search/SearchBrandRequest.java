/*
 * Builds a brand search request. Both constructors fill the inherited sort and paging fields and
 * fix mark at 11, the brand id code in SearchRequest's list. Only the longer constructor sets the
 * source and origin filters, so the shorter one leaves both null.
 */
package cn.prilarix.b2b.struct.search;

public class SearchBrandRequest extends SearchRequest{
    public SearchBrandRequest(String brandId, int sortMode, int sortType, int toPage, int pageRows) {
        this.mark=11;
        this.brandId = brandId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
    public SearchBrandRequest(String brandId, int sortMode, int sortType, int toPage, int pageRows, String sourceFilter, String originFilter) {
        this.mark=11;
        this.brandId = brandId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
        this.sourceFilter = sourceFilter;
        this.originFilter = originFilter;
    }

    public  String brandId;
}
