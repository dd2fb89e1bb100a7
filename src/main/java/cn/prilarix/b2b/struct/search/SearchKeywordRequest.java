/*
 * Builds a keyword search request with mark 1. Sort mode, sort order, page number and page size go
 * into the inherited fields, and only the longer constructor sets sourceFilter and originFilter,
 * so otherwise both stay null.
 */
package cn.prilarix.b2b.struct.search;

public class SearchKeywordRequest extends SearchRequest{
    public SearchKeywordRequest(String keywords, int sortMode, int sortType, int toPage, int pageRows) {
        this.mark=1;
        this.keywords = keywords;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
    public SearchKeywordRequest(String keywords, int sortMode, int sortType, int toPage, int pageRows, String sourceFilter, String originFilter) {
        this.mark=1;
        this.keywords = keywords;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
        this.sourceFilter = sourceFilter;
        this.originFilter = originFilter;
    }
    public String keywords;
}
