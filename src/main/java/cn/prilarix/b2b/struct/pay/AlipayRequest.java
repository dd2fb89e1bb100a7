/*
 * Carries the single order number sent to request an Alipay payment.
 */
package cn.prilarix.b2b.struct.pay;

public class AlipayRequest {
	public String orderNo;// 是,订单号，来自我方后台
}
