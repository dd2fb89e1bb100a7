/*
 * Reply in which code, message and page wrap a Response of app id, partner id, nonce, prepay id,
 * signature and timestamp. Each class has a no-argument constructor, which leaves every field
 * null, and a second constructor that sets every field in declared order.
 */
package cn.prilarix.b2b.struct.pay;

public class WXPayResponse {
	public  String code;//	是,返回成功为“0”,失败“-1”
	public  String msg;//	是
	public  String page;//	是
	public Response response;


	public WXPayResponse() {
	}

	public WXPayResponse(String code, String msg, String page, Response response) {
		this.code = code;
		this.msg = msg;
		this.page = page;
		this.response = response;
	}

	static public class Response{
		public String appid;
		public String partnerid;
		public String noncestr;
		public String prepayid;
		public String sign;
		public String timestamp;
		public Response() {
		}

			public Response(String appid, String partnerid, String noncestr, String prepayid, String sign, String timestamp) {
				this.appid = appid;
				this.partnerid = partnerid;
				this.noncestr = noncestr;
				this.prepayid = prepayid;
				this.sign = sign;
				this.timestamp = timestamp;
			}


	}
}
