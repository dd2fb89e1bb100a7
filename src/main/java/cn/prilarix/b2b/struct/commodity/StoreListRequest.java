/*
 * Paging input for a store list; the no-arg form leaves the ints at 0 and storeId null.
 */
package cn.prilarix.b2b.struct.commodity;

/**
 * 门店分页列表请求结构体
 */

public class StoreListRequest {

	/**
	 * 商圈标识：1.门店分页
	 */
	public int		mark;

	/**
	 * 收货人ID
	 */
	public String	storeId;

	public int		toPage;

	public int		pageRows;


	public StoreListRequest() {
	}

	/**
	 * Takes storeId last, after the paging ints, which differs from the field order.
	 */
	public StoreListRequest(int mark, int toPage, int pageRows, String storeId) {
		this.mark = mark;
		this.toPage = toPage;
		this.pageRows = pageRows;
		this.storeId = storeId;
	}
}
