/*
 * Query for one page of a user's orders filtered by a status code. All four values are strings
 * fixed at construction, so the page number and page size are held as text, such as "1" and "10".
 */
package cn.prilarix.b2b.struct.mylehu.order;

/**
 * describe:查询订单列表请求（状态筛选码 100–105，页码，每页条数）
 */
public class OrderListRequest {
    private String userId;
    private String orderStatus;
    private String toPage;
    private String pageRows;

    public OrderListRequest(String userId, String orderStatus, String toPage, String pageRows) {
        this.userId = userId;
        this.orderStatus = orderStatus;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getToPage() {
        return toPage;
    }

    public String getPageRows() {
        return pageRows;
    }
}
