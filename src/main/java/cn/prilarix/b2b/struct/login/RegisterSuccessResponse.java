/*
 * Holds code, message, page, a userinfos string and a nested Response with a user id, all private
 * and reached only through getters and setters.
 */
package cn.prilarix.b2b.struct.login;

import java.io.Serializable;

/**
 * Implements Serializable, as does the nested Response, so an instance and its response can be
 * written with Java serialization.
 */
public class RegisterSuccessResponse implements Serializable {

	private String code;
	private String msg;
	private String page;
	private String userinfos;
	private Response response;

	/**
	 * Leaves every field null until the setters run.
	 */
	public RegisterSuccessResponse() {
	}

	public RegisterSuccessResponse(String code, String msg, String page,
			String userinfos, Response response) {
		this.code = code;
		this.msg = msg;
		this.page = page;
		this.userinfos = userinfos;
		this.response = response;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getPage() {
		return page;
	}

	public Response getResponse() {
		return response;
	}

	public String getUserinfos() {
		return userinfos;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public void setUserinfos(String userinfos) {
		this.userinfos = userinfos;
	}

	/**
	 * Static nested and Serializable, so it serializes along with the outer instance that holds
	 * it.
	 */
	public static class Response implements Serializable {
		private String userId;

		public Response() {
		}

		/**
		 * The user id is the only value this nested type carries.
		 */
		public Response(String userId) {
			this.userId = userId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
