/*
 * Holds the same order, type and user fields as BasePayRequest but declares them without extending
 * it.
 */
package cn.prilarix.b2b.struct.pay;

public class QQPayRequest {

	/**
	 * 	订单号，来自我方后台
	 */
	public String orderNo;
	/**
	 * 	是,订单类型 (1为供货订单,2为采购订单)
	 */
	public int orderType;
	/**
	 * 	用户编号，传来自我方后台
	 */
	public String userId;
}
