package cn.prilarix.b2b.struct.pay;

/**
 * Shared by EhkingPayRequest and LenjoyCardPayRequest; orderType is an int here.
 */
public class BasePayRequest {
	public String orderNo;// 是,String 订单号，来自我方后台
	public String userId;// 是,String 用户编号，传来自我方后台
	public int orderType; // 是,Int 订单类型 (1为供货订单,2为采购订单)
}
