/*
 * Reply of the hot search words: status plus a Response whose keywordList holds one SearchHotInfo,
 * an id and a keyword, per suggested term. Its fields are private, each reached through a getter
 * and a setter, and code is an int.
 */
package cn.prilarix.b2b.struct.search;

import java.util.List;

/**
 * 搜索热词
 */
public class SearchHotResponse {

	private int			code;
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

		private List<SearchHotInfo>	keywordList;

		/**
		 * May be null, so it needs a null check before iterating.
		 */
		public List<SearchHotInfo> getKeywordList() {
			return keywordList;
		}

		public void setKeywordList(List<SearchHotInfo> keywordList) {
			this.keywordList = keywordList;
		}
	}

	public static class SearchHotInfo {

		private String	id;
		private String	keyword;

		public String getId() {
			return id;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
	}
}
