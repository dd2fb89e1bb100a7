/*
 * Models a payment reply in which a string status code and message wrap a nested set of merchant,
 * request, signature and app parameters. Both levels build a one-line debug string from all of
 * their fields.
 */
package cn.prilarix.b2b.struct.pay;

public class EhkingPayResponse {
	public String code;// 200:成功，202:数据格式错误，203:其他错误，204:签名异常，205:商户被限制，206:订单已存在
	public String msg;// 描述信息
	public PayKeys response;// 支付keys

	@Override
	public String toString() {
		return "EhkingPayResponse{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", response=" + response +
				'}';
	}

	static public class PayKeys{
		public String merchantId;//	商户号
		public String requestId;//	请求流水号
		public String hmac;//	签名信息
		public String appParams;//	支付参数(sdkContextId)
		public String status;//	状态码	204：签名异常，202：请求参数错误

		@Override
		public String toString() {
			return "PayKeys{" +
					"merchantId='" + merchantId + '\'' +
					", requestId='" + requestId + '\'' +
					", hmac='" + hmac + '\'' +
					", appParams='" + appParams + '\'' +
					", status='" + status + '\'' +
					'}';
		}
	}
}
