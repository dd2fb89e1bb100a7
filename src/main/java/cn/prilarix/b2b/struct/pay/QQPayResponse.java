/*
 * Reply in which code, message and page wrap a Response holding the merchant id, nonce, prepay id,
 * signature and timestamp.
 */
package cn.prilarix.b2b.struct.pay;

public class QQPayResponse {
	public  String code;//	是,返回成功为“0”,失败“-1”
	public  String msg;//	是
	public  String page;//	是
	public Response response;

	public static class Response{
		public String mch_id;
		public String nonce_str;
		public String prepay_id;
		public String sign;
		public String sign_ype;
		public String timestamp;
	}
}
