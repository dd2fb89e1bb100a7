package cn.prilarix.b2b.struct.pay;

/**
 * payType and the password hash are strings, unlike the inherited int orderType.
 */
public class LenjoyCardPayRequest extends BasePayRequest{
	public String payType;// 是,String 1为品牌方支付，2为卡券支付
	public String memberCard;// 是,String 卡号
	public String password;// 是,String 密码,MD5后的大写
}
