/*
 * Scan lookup input; its only constructor needs both userId and goodsNo.
 */
package cn.prilarix.b2b.struct.homepage;

/**
 * 扫描商品界面商品信息请求参数
 */

public class GoodsByScanRequest {

	public String		userId;

	public String		goodsNo;


	public GoodsByScanRequest(String userId, String goodsNo) {
		this.userId = userId;
		this.goodsNo = goodsNo;
	}
}
