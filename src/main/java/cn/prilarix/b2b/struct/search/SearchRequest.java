package cn.prilarix.b2b.struct.search;

/**
 * Base for the searches; each subclass constructor fixes mark to its own kind.
 */
public class SearchRequest {
    /**
     * 1关键词 2类别id 3产地id 4商家id 5skuid 8物流id 9推荐 11品牌id
     */
    public  int mark;
    /**
     *  排序类型 0综合排序 1热销排序 2最新排序 3价格排序 4折扣排序
     */
    public  int sortMode;
    /**
     *  排序方式（是否降序，0为正序否则降序） 0升序 1降序
     */
    public  int sortType;
    /**
     *  要查询的页码
     */
    public  int toPage;
    /**
     *  每页显示多少条
     */
    public  int pageRows;
    /**
     * 产地列表，格式：产地id1~产地id2~产地id3~
     */
    public  String originFilter;
    /**
     * 筛选列表，以~分隔
     */
    public  String sourceFilter;

}
