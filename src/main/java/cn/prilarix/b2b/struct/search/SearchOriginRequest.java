/*
 * Builds a search request for one origin id with mark 3. originId comes from the first argument in
 * both constructors, while originFilter is a separate tilde-separated list that only the
 * seven-argument constructor sets.
 */
package cn.prilarix.b2b.struct.search;

public class SearchOriginRequest extends SearchRequest{
    public SearchOriginRequest(String originId, int sortMode, int sortType, int toPage, int pageRows) {
        this.mark=3;
        this.originId = originId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
    public SearchOriginRequest(String originId, int sortMode, int sortType, int toPage, int pageRows, String sourceFilter, String originFilter) {
        this.mark=3;
        this.originId = originId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
        this.sourceFilter = sourceFilter;
        this.originFilter = originFilter;
    }
    public  String originId;
}
