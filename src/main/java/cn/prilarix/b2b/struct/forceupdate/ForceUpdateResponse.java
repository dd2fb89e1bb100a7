/*
 * Version-check reply: code and msg at the top, with the version, download url and update level
 * inside Response.
 */
package cn.prilarix.b2b.struct.forceupdate;

/**
 * 版本升级请求返回参数
 */

public class ForceUpdateResponse {

	public int		code;

	public String	msg;

	public Response	response;

	public static class Response {

		public String	androidVer;

		public String	downloadUrl;

		/**
		 * Held as a String, so compare it against "3" as text, not as a number.
		 */
		public String	isUpdate;	// 1没有更新 2更新 3强制更新

		public String	androidUpdateDesc;
	}

}
