/*
 * Scan lookup reply: status code and msg at the top and the matched item id inside Response, which
 * stays null until setResponse runs.
 */
package cn.prilarix.b2b.struct.homepage;

/**
 * 扫描商品界面商品信息返回结构体
 */

public class GoodsByScanResponse {

	private int			code;		// 状态，9为未查询到此商品信息

	private String		msg;

	private Response	response;


	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Response getResponse() {
		return response;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public static class Response {

		/**
		 * Spelled goodItemId, without the s used in goodsNo, and both accessors keep that
		 * spelling.
		 */
		private String	goodItemId;


		public String getGoodItemId() {
			return goodItemId;
		}

		public void setGoodItemId(String goodItemId) {
			this.goodItemId = goodItemId;
		}
	}
}
