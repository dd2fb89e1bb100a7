/*
 * Models a shortcut payment reply in which a string code and message wrap ShortcutPayKeys.
 * ShortcutPayKeys adds a redirect URL to the merchant, request, signature and status fields, and
 * both levels build a one-line debug string.
 */
package cn.prilarix.b2b.struct.pay;

public class ShortcutPayResponse {
	public String code;// 200:自行创建代付订单成功，203：其他错误，204：签名异常，205：商户被限制，206：订单已存在
	public String msg;// 描述信息
	public ShortcutPayKeys response;// 支付keys

	@Override
	public String toString() {
		// Delegates to ShortcutPayKeys.toString for the nested keys, and prints "null" when
		// response is absent.
		return "EhkingPayResponse{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", response=" + response +
				'}';
	}

	static public class ShortcutPayKeys{
		public String redirectUrl;//	200：请求地址，其他无
		public String merchantId;//	商户号
		public String requestId;//	请求流水号
		public String hmac;//	签名信息
		public String status;//	200：自行创建代付订单成功，203：非法参数，206：错误

		@Override
		public String toString() {
			return "ShortcutPayKeys{" +
					"redirectUrl='" + redirectUrl + '\'' +
					", merchantId='" + merchantId + '\'' +
					", requestId='" + requestId + '\'' +
					", hmac='" + hmac + '\'' +
					", status='" + status + '\'' +
					'}';
		}
	}
}
