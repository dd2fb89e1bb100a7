/*
 * Builds a mark-4 search for one user id. Its single constructor leaves both filter strings null.
 */
package cn.prilarix.b2b.struct.search;

public class SearchUserRequest extends SearchRequest{
    public SearchUserRequest(String userId, int sortMode, int sortType, int toPage, int pageRows) {
        this.mark=4;
        this.userId = userId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
    public String userId;
}
