/*
 * Extends BasePayRequest's order, user and order-type fields with a string cross-border flag.
 */
package cn.prilarix.b2b.struct.pay;

public class EhkingPayRequest extends BasePayRequest {
	public String isCross;// 是,String 是否跨境，0为否，1为是
}
