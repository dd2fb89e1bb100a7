/*
 * Carries only the typed keywords and has no mark, sort or paging fields.
 */
package cn.prilarix.b2b.struct.search;

public class SearchSuggestRequest {
    public String keywords;

    /**
     *
     * @param keywords 搜索框中的关键词
     */
    public SearchSuggestRequest(String keywords) {
        this.keywords = keywords;
    }
}
