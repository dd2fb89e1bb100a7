/*
 * Builds a mark-9 search for one floor id. Its only constructor leaves both filter strings null.
 */
package cn.prilarix.b2b.struct.search;

public class SearchRecommedRequest extends SearchRequest {
    public SearchRecommedRequest(String floorId, int sortMode, int sortType, int toPage, int pageRows) {
        this.mark = 9;
        this.floorId = floorId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }

    public  String floorId;
}
