package cn.prilarix.b2b.struct.pay;

public class LenjoyCardPayResponse {

	/**
	 * code is a string, so the 262 check must compare text.
	 */
	public String code;//是,String 返回262为支付密码错误
	public String msg;//是,String 返回信息字段，支付密码错误时返回详细信息
	public String response;//否,Sring 返回应用宝币支付成功信息
}
