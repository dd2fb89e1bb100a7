package cn.prilarix.b2b.struct.pay;

/**
 * Every field is a string, so the "10000" success code is compared as text.
 */
public class AlipayReponse {
	public String code;//是, 返回状态码,"10000"表示成功,其他表示失败，来自支付宝商户平台
	public String msg;//是, 返回的消息
	public String response;//是, 返回的支付宝和生成的订单号
}
