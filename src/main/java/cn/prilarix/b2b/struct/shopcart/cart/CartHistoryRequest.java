/*
 * Requests one page of a user's cart history, sized by toPage and pageRows.
 */
package cn.prilarix.b2b.struct.shopcart.cart;

/**
 * File: CartHistoryRequest
 * Description:购物车历史访问 请求
 */

public class CartHistoryRequest {
    /**
     * Fixed at 7 for every instance; the constructor never sets it.
     */
    public int mark = 7;
    public String userId;
    public int toPage;
    public int pageRows;

    public CartHistoryRequest(String userId, int toPage, int pageRows) {
        this.userId = userId;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
}
