/*
 * Builds a search request keyed by freightId with mark 8, the logistics code in SearchRequest's
 * list. The five-argument constructor sets only sort and paging, and the seven-argument one also
 * copies the source and origin filter strings.
 */
package cn.prilarix.b2b.struct.search;

public class SearchFreightRequest extends SearchRequest {
    public SearchFreightRequest(String freightId, int sortMode, int sortType, int toPage, int pageRows) {
        this.mark=8;
        this.freightId = freightId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
    public SearchFreightRequest(String freightId, int sortMode, int sortType, int toPage, int pageRows, String sourceFilter, String originFilter) {
        this.mark=8;
        this.freightId = freightId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
        this.sourceFilter = sourceFilter;
        this.originFilter = originFilter;
    }

    public  String freightId;
}
