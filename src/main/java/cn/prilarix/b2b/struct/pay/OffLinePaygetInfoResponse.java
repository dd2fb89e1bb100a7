/*
 * Reply to an offline payment lookup, in which code, message and page wrap one Response record
 * that repeats the payer name, card, screenshot path and order code.
 */
package cn.prilarix.b2b.struct.pay;

public class OffLinePaygetInfoResponse {
	public static class Response{
		public String id;// "1",
		public String dateTime;// "20180831114102",
		public String remark;// "此为测试地址",
		public String payCardNo;
		public String payImgUrl;// "/abv/bbc/ccd.zip",
		public String payUserName;// "某某某",
		public String orderCode;// "ORD201808301621031071"
	}
	public String code;// 0,
	public String msg;//"成功",
	public String page;// "",
	public Response response;
}
