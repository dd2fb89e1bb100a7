/*
 * Describes the home-page reply as an envelope of code, msg and one HomeResponse, which groups
 * four independent lists: news, floors, slider images and promotions. Each list element is a flat
 * holder of ids, urls and two sort keys, and only HomeFloor goes one level deeper, through its
 * list of HomeFloorDetail items. No type here sorts, filters or caps anything: moduleSort, sort
 * and maxCount are carried as plain ints, and every list or object reference is null until its
 * setter runs. Getters return the stored lists themselves, so changes made through them reach the
 * response.
 */
package cn.prilarix.b2b.struct.homepage;

import java.util.List;

/**
 * 首页数据返回结构体
 */

public class HomeDataResponse {

	private int				code;
	private String			msg;
	private HomeResponse	response;


	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public HomeResponse getResponse() {
		return response;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResponse(HomeResponse response) {
		this.response = response;
	}

	/**
	 * A container only: nothing here links the four lists, so a floor's moduleId is not tied to
	 * any news, slider or promotion entry by this code.
	 */
	public static class HomeResponse {

		/**
		 * The HomeNews Javadoc says only the last entry's id matters, but nothing here enforces
		 * that; a list of several news items is stored as given.
		 */
		private List<HomeNews>			news;
		private List<HomeFloor>			floor;
		private List<HomeSlider>		slideShow;
		private List<HomePromotion>		promotion;


		public List<HomeFloor> getFloor() {
			return floor;
		}

		public List<HomeNews> getNews() {
			return news;
		}

		public List<HomePromotion> getPromotion() {
			return promotion;
		}

		public List<HomeSlider> getSlideShow() {
			return slideShow;
		}

		public void setFloor(List<HomeFloor> floor) {
			this.floor = floor;
		}

		public void setNews(List<HomeNews> news) {
			this.news = news;
		}

		public void setPromotion(List<HomePromotion> promotion) {
			this.promotion = promotion;
		}

		public void setSlideShow(List<HomeSlider> slideShow) {
			this.slideShow = slideShow;
		}
	}

	/**
	 * 资讯内容，只有最后一条ID有意义，因为数据库同一个模块Id只有一条，功能等同于basedata
	 */
	public static class HomeNews {

		/**
		 * 模块ID
		 */
		private int		moduleId;
		/**
		 * 更多按钮的标题
		 */
		private String	title;
		/**
		 * 跳转地址
		 */
		private String	moreUrl;
		/**
		 * 显示条数
		 */
		private int		maxCount;
		/**
		 * 唯一Id
		 */
		private int		id;
		/**
		 * 模块唯一ID
		 */
		private int		tmpItemId;
		/**
		 * 模块排序
		 */
		private int		moduleSort;
		/**
		 * 模块（内容）排序
		 */
		private int		sort;
		/**
		 * 新闻跳转地址
		 */
		private String	linkUrl;


		/**
		 * The news id is an int while HomeFloor.getId returns a String, so code handling ids from
		 * both types needs a conversion.
		 */
		public int getId() {
			return id;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		/**
		 * maxCount is carried only; no list in this file is cut down to it, and an unset value
		 * reads 0.
		 */
		public int getMaxCount() {
			return maxCount;
		}

		public int getModuleId() {
			return moduleId;
		}

		/**
		 * This type keeps two order keys and sorts nothing itself; a caller ordering by moduleSort
		 * and then sort would place (0,5) before (1,1) before (1,2).
		 */
		public int getModuleSort() {
			return moduleSort;
		}

		public String getMoreUrl() {
			return moreUrl;
		}

		public int getSort() {
			return sort;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * tmpItemId is an int on news, floor, promotion and slider entries alike; only
		 * HomeFloorDetail lacks it.
		 */
		public int getTmpItemId() {
			return tmpItemId;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public void setMaxCount(int maxCount) {
			this.maxCount = maxCount;
		}

		public void setModuleId(int moduleId) {
			this.moduleId = moduleId;
		}

		public void setModuleSort(int moduleSort) {
			this.moduleSort = moduleSort;
		}

		public void setMoreUrl(String moreUrl) {
			this.moreUrl = moreUrl;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTmpItemId(int tmpItemId) {
			this.tmpItemId = tmpItemId;
		}
	}

	/**
	 * 首页楼层结构体
	 */
	public static class HomeFloor {

		/**
		 * 模块（内容）排序
		 */
		private int						sort;
		/**
		 * 更多跳转地址
		 */
		private String					moreUrl;
		/**
		 * 楼层图片
		 */
		private String					floorImg;
		/**
		 * 模块排序
		 */
		private int						moduleSort;
		/**
		 * 楼层标题
		 */
		private String					floorTitle;
		/**
		 * 楼层子标题
		 */
		private String					subtitle;
		/**
		 * 楼层子项目
		 */
		private List<HomeFloorDetail>	floorDetail;
		/**
		 * 显示条数
		 */
		private int						maxCount;
		/**
		 * 唯一标识，下一步可以用来结构楼层下的产品详情结构
		 */
		private String					id;
		/**
		 * 模块唯一ID
		 */
		private int						tmpItemId;
		/**
		 * 所属模块ID
		 */
		private int						moduleId;


		/**
		 * The only nested list in the home data; it is returned as stored, so it is null for a
		 * floor whose details were never set.
		 */
		public List<HomeFloorDetail> getFloorDetail() {
			return floorDetail;
		}

		public String getFloorImg() {
			return floorImg;
		}

		public String getFloorTitle() {
			return floorTitle;
		}

		/**
		 * A String id, unlike the int ids on HomeNews and HomePromotion; compare it with equals,
		 * not ==.
		 */
		public String getId() {
			return id;
		}

		public int getMaxCount() {
			return maxCount;
		}

		public int getModuleId() {
			return moduleId;
		}

		public int getModuleSort() {
			return moduleSort;
		}

		public String getMoreUrl() {
			return moreUrl;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public int getTmpItemId() {
			return tmpItemId;
		}

		/**
		 * Keeps the given list reference, so later changes the caller makes to that list also
		 * change this floor.
		 */
		public void setFloorDetail(List<HomeFloorDetail> floorDetail) {
			this.floorDetail = floorDetail;
		}

		public void setFloorImg(String floorImg) {
			this.floorImg = floorImg;
		}

		public void setFloorTitle(String floorTitle) {
			this.floorTitle = floorTitle;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setMaxCount(int maxCount) {
			this.maxCount = maxCount;
		}

		public void setModuleId(int moduleId) {
			this.moduleId = moduleId;
		}

		public void setModuleSort(int moduleSort) {
			this.moduleSort = moduleSort;
		}

		public void setMoreUrl(String moreUrl) {
			this.moreUrl = moreUrl;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public void setTmpItemId(int tmpItemId) {
			this.tmpItemId = tmpItemId;
		}
	}

	/**
	 * 楼层子项结构体
	 */
	public static class HomeFloorDetail {

		/**
		 * 楼层子项图片
		 */
		private String	imgUrl;
		/**
		 * 楼层子项跳转地址
		 */
		private String	linkUrl;
		/**
		 * 原价
		 */
		private String	originalPrice;
		/**
		 * 零售价
		 */
		private String	price;
		/**
		 * 节目标识
		 */
		private int		productId;
		/**
		 * 商品ID
		 */
		private int		productItemId;
		/**
		 * 商品名称
		 */
		private String	productName;
		/**
		 * 楼层子项排序
		 */
		private int		sort;


		public String getImgUrl() {
			return imgUrl;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		/**
		 * originalPrice and price are both Strings; a discount check must parse them first, for
		 * example "99.00" against "79.00" gives a difference of 20.00.
		 */
		public String getOriginalPrice() {
			return originalPrice;
		}

		public String getPrice() {
			return price;
		}

		/**
		 * productId and productItemId are separate int fields; neither getter falls back on the
		 * other, and either one reads 0 if unset.
		 */
		public int getProductId() {
			return productId;
		}

		public int getProductItemId() {
			return productItemId;
		}

		public String getProductName() {
			return productName;
		}

		/**
		 * The order key for each detail; floorDetail lists are not reordered by it here.
		 */
		public int getSort() {
			return sort;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public void setOriginalPrice(String originalPrice) {
			this.originalPrice = originalPrice;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setProductId(int productId) {
			this.productId = productId;
		}

		public void setProductItemId(int productItemId) {
			this.productItemId = productItemId;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}
	}

	/**
	 * 首页促销商品的返回参数
	 */
	public static class HomePromotion {

		/**
		 * 唯一Id
		 */
		private int		id;
		/**
		 * 模块ID
		 */
		private int		moduleId;
		/**
		 * 活动背景图片Url
		 */
		private String	imgUrl;
		/**
		 * 促销专题跳转地址
		 */
		private String	linkUrl;
		/**
		 * 促销专题名称
		 */
		private String	activityName;
		/**
		 * 促销专题备注
		 */
		private String	content;
		/**
		 * 促销专题类型
		 */
		private int		type;
		/**
		 * 模块唯一ID
		 */
		private int		tmpItemId;
		/**
		 * 模块排序
		 */
		private int		moduleSort;
		/**
		 * (最后一个商品)模块商品排序
		 */
		private int		sort;


		public String getActivityName() {
			return activityName;
		}

		public String getContent() {
			return content;
		}

		public int getId() {
			return id;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public int getModuleId() {
			return moduleId;
		}

		public int getModuleSort() {
			return moduleSort;
		}

		public int getSort() {
			return sort;
		}

		public int getTmpItemId() {
			return tmpItemId;
		}

		/**
		 * type is a bare int code; no constants or checks in this file limit its values.
		 */
		public int getType() {
			return type;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public void setModuleId(int moduleId) {
			this.moduleId = moduleId;
		}

		public void setModuleSort(int moduleSort) {
			this.moduleSort = moduleSort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public void setTmpItemId(int tmpItemId) {
			this.tmpItemId = tmpItemId;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * A carousel entry; unlike HomeNews and HomePromotion it has no id field, so tmpItemId and
	 * moduleId are its only int ids.
	 */
	public static class HomeSlider {

		/**
		 * 图片跳转地址
		 */
		private String	linkUrl;
		/**
		 * 模块唯一ID
		 */
		private int		tmpItemId;
		/**
		 * 模块ID
		 */
		private int		moduleId;
		/**
		 * 模块排序
		 */
		private int		moduleSort;
		/**
		 * 轮播图片Url
		 */
		private String	imgUrl;
		/**
		 * 模块的排序
		 */
		private int		sort;


		/**
		 * The image and link urls come back exactly as stored; nothing here checks that they are
		 * non-null or well formed.
		 */
		public String getImgUrl() {
			return imgUrl;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public int getModuleId() {
			return moduleId;
		}

		public int getModuleSort() {
			return moduleSort;
		}

		public int getSort() {
			return sort;
		}

		public int getTmpItemId() {
			return tmpItemId;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public void setModuleId(int moduleId) {
			this.moduleId = moduleId;
		}

		public void setModuleSort(int moduleSort) {
			this.moduleSort = moduleSort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public void setTmpItemId(int tmpItemId) {
			this.tmpItemId = tmpItemId;
		}
	}

}
