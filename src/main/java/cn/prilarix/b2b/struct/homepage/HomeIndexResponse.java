/*
 * Reply whose response field is the list of home-page tab entries itself, with no wrapper object
 * between the envelope and the items; each entry holds an id, title, type and sort as stored.
 */
package cn.prilarix.b2b.struct.homepage;

import java.util.List;

/**
 *	首页标签
 */

public class HomeIndexResponse {

	private int								code;
	private String							msg;
	private List<HomeIndexInfo>				response;


	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<HomeIndexInfo> getResponse() {
		return response;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResponse(List<HomeIndexInfo> response) {
		this.response = response;
	}

	public static class HomeIndexInfo {

		private int		id;
		/**
		 * The field is spelled titlename, so its accessors are getTitlename and setTitlename.
		 */
		private String	titlename;
		private int		type;
		private int		sort;


		public int getId() {
			return id;
		}

		public int getSort() {
			return sort;
		}

		public String getTitlename() {
			return titlename;
		}

		public int getType() {
			return type;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public void setTitlename(String titlename) {
			this.titlename = titlename;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

}
