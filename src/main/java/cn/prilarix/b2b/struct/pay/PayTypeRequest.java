/*
 * Pairs an int payment method with a string payment channel code.
 */
package cn.prilarix.b2b.struct.pay;

public class PayTypeRequest {

	/**
	 * 1类型货源 2类型采购支付
	 */
	public int paymethod;
	/**
	 * 1系统2微信小程序
	 */
	public String payway;
}
