/*
 * Generic payment request in which the order type is a string, unlike the int order type in
 * BasePayRequest.
 */
package cn.prilarix.b2b.struct.pay;

public class PayRequest {
    public String orderNo;// 是,订单号，来自我方后台
	public String paymentModeCode;

	public String merchantUserId;// 是,用户编号，传来自我方后台

	public String orderType; // 是,订单类型 (1为供货订单,2为采购订单)

	/**
	 * 	是,是否跨境，0为否，1为是
	 */
	public String isCross;
}
