package cn.prilarix.b2b.struct.pay;

/**
 * Pays again for an order already placed, so the order is named by orderCode, not orderNo.
 */
public class OffLinePayRequest {
	/**
	 *下单成功，再次支付的订单号
	 */
	public String orderCode;// : "ORD201808311623440571",
	/**
	 * 汇款人姓名
	 */
	public String payUserName;
	/**
	 * 汇款卡号
	 */
	public String payCardNo;
	/**
	 * 转账截图
	 */
	public String payImgUrl;//"/usr/local/test/img.jpg"

}
