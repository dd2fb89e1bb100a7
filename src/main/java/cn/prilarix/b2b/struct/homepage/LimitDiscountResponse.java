/*
 * Holds a list of activity time windows plus one top-level nowTime shared by every entry. Each
 * value is stored as received, and nothing here works out one time from another.
 */
package cn.prilarix.b2b.struct.homepage;

import java.util.List;

/**
 *	首页限时推荐模块的发现返回
 */

public class LimitDiscountResponse {

	private int						code;
	private String					msg;
	private long					nowTime;
	private List<LimitDiscountInfo>	response;


	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public long getNowTime() {
		return nowTime;
	}

	public List<LimitDiscountInfo> getResponse() {
		return response;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	public void setResponse(List<LimitDiscountInfo> response) {
		this.response = response;
	}

	public static class LimitDiscountInfo {

		private int		activityId;
		private String	dateStr;
		/**
		 * 1、还有多少时间结束
		 * 2、还有多少时间开始
		 */
		private int		status;
		/**
		 * startTime, endTime and remainTime are independent longs; setting endTime does not update
		 * remainTime, so a caller that changes one has to keep the others consistent.
		 */
		private long	startTime;
		private long	endTime;
		private long	remainTime;


		public int getActivityId() {
			return activityId;
		}

		public String getDateStr() {
			return dateStr;
		}

		public long getEndTime() {
			return endTime;
		}

		public long getRemainTime() {
			return remainTime;
		}

		public long getStartTime() {
			return startTime;
		}

		/**
		 * status is a plain int; values other than the two documented ones are stored without
		 * complaint.
		 */
		public int getStatus() {
			return status;
		}

		public void setActivityId(int activityId) {
			this.activityId = activityId;
		}

		public void setDateStr(String dateStr) {
			this.dateStr = dateStr;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public void setRemainTime(long remainTime) {
			this.remainTime = remainTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

}
