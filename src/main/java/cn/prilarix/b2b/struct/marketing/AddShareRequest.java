package cn.prilarix.b2b.struct.marketing;

public class AddShareRequest {
	public String luckActiveId;// 抽奖活动Id
	public String userId;

	/**
	 * Both values are stored as given; neither is checked for null or empty.
	 */
	public AddShareRequest(String luckActiveId, String userId) {
		this.luckActiveId = luckActiveId;
		this.userId = userId;
	}
}
