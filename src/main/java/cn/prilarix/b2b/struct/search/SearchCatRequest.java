/*
 * Builds a category search request with mark fixed at 2, the category code in SearchRequest's
 * list. The seven-argument constructor adds the source and origin filters, which the five-argument
 * one leaves null.
 */
package cn.prilarix.b2b.struct.search;

public class SearchCatRequest extends SearchRequest{
    public  String catId;

    public SearchCatRequest(String catId, int sortMode, int sortType, int toPage, int pageRows) {
        this.mark = 2;
        this.catId = catId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
    public SearchCatRequest(String catId, int sortMode, int sortType, int toPage, int pageRows, String sourceFilter, String originFilter) {
        this.mark = 2;
        this.catId = catId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
        this.sourceFilter = sourceFilter;
        this.originFilter = originFilter;
    }
}
