/*
 * Asks for the stored offline payment details of one order code.
 */
package cn.prilarix.b2b.struct.pay;

public class OffLinePaygetInfoRequest {
	public String orderCode;//在付款订单上返回的订单号
}
