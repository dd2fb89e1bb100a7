/*
 * Describes what to share for an activity: title, text, image, link and whether sharing is needed,
 * kept in private fields behind getters and setters.
 */
package cn.prilarix.b2b.struct.marketing;

public class ShareDataResponse {

	private String luckActiveId;//抽奖活动Id
	private String shareContent;//分享文案
	private String shareImage;//分享图片
	private String shareTitle;//分享标题
	private String shareUrl;//分享链接
	/**
	 * Stored as a String, not a boolean, so callers compare its text rather than testing it
	 * directly.
	 */
	private String shouldShare;//是否需要分享

	/**
	 * Leaves every field null until the setters run.
	 */
	public ShareDataResponse() {
	}

	/**
	 * Parameter order runs opposite to the field order, shouldShare first and luckActiveId last,
	 * so positional arguments must follow this signature, not the field list.
	 */
	public ShareDataResponse(String shouldShare, String shareTitle,
			String shareUrl, String shareImage, String shareContent, String luckActiveId) {
		this.shouldShare = shouldShare;
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		this.shareImage = shareImage;
		this.shareContent = shareContent;
		this.luckActiveId = luckActiveId;
	}

	public String getLuckActiveId() {
		return luckActiveId;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareImage() {
		return shareImage;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShouldShare() {
		return shouldShare;
	}

	public void setLuckActiveId(String luckActiveId) {
		this.luckActiveId = luckActiveId;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShouldShare(String shouldShare) {
		this.shouldShare = shouldShare;
	}

}
