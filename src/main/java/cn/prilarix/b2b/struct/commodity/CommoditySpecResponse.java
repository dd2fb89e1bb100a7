/*
 * Holds one commodity's spec reply as a chain of plain holders. The top object carries code, msg
 * and a Response; Response wraps a SpecData, which holds an itemData string and a list of
 * SpecGroupInfo; each group lists its SpecChildInfo options. Reaching an option means walking
 * getResponse().getSpec().getSpecList().get(i).getSpecDetail(), and every reference on that path
 * is null until its setter runs, so each level needs a null check. SKUInfo stands apart: no field
 * in this file refers to it, and it puts one SKU's ids, prices, stock and promotion flag into a
 * single flat object.
 */
package cn.prilarix.b2b.struct.commodity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的规格信息
 */

public class CommoditySpecResponse implements Serializable {

	/**
	 * Status of the reply as an int; if it is never set it reads 0, so an unset code cannot be
	 * told apart from a real 0.
	 */
	private int				code;
	private String			msg;
	private Response		response;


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

	/**
	 * A single-field wrapper that puts SpecData one level below the envelope and adds no logic.
	 */
	public static class Response implements Serializable {

		private SpecData		spec;


		public SpecData getSpec() {
			return spec;
		}

		public void setSpec(SpecData spec) {
			this.spec = spec;
		}
	}

	public static class SpecData implements Serializable {

		private String					itemData;
		/**
		 * setSpecList keeps the caller's list reference without copying it, so later edits to that
		 * list show through getSpecList.
		 */
		private List<SpecGroupInfo>		specList;


		public String getItemData() {
			return itemData;
		}

		public List<SpecGroupInfo> getSpecList() {
			return specList;
		}

		public void setItemData(String itemData) {
			this.itemData = itemData;
		}

		public void setSpecList(List<SpecGroupInfo> specList) {
			this.specList = specList;
		}
	}

	public static class SpecGroupInfo implements Serializable {

		private List<SpecChildInfo>		specDetail;
		/**
		 * specId is an int while SpecChildInfo.specDetailId is a String, so code comparing the two
		 * kinds of id has to convert one side.
		 */
		private int						specId;
		private String					specName;


		public List<SpecChildInfo> getSpecDetail() {
			return specDetail;
		}

		public int getSpecId() {
			return specId;
		}

		public String getSpecName() {
			return specName;
		}

		public void setSpecDetail(List<SpecChildInfo> specDetail) {
			this.specDetail = specDetail;
		}

		public void setSpecId(int specId) {
			this.specId = specId;
		}

		public void setSpecName(String specName) {
			this.specName = specName;
		}
	}

	/**
	 * One selectable option inside a group; all three fields are Strings, including specStatus, so
	 * status checks compare text.
	 */
	public static class SpecChildInfo implements Serializable {

		private String		specDetailId;
		private String		specDetailName;
		private String		specStatus;


		public String getSpecDetailId() {
			return specDetailId;
		}

		public String getSpecDetailName() {
			return specDetailName;
		}

		public String getSpecStatus() {
			return specStatus;
		}

		public void setSpecDetailId(String specDetailId) {
			this.specDetailId = specDetailId;
		}

		public void setSpecDetailName(String specDetailName) {
			this.specDetailName = specDetailName;
		}

		public void setSpecStatus(String specStatus) {
			this.specStatus = specStatus;
		}
	}

	/**
	 * 商品sku信息包括规格与价格库存价格信息
	 */
	public static class SKUInfo {

		/**
		 * 规格组合ID，例如[11,22],普通尺码
		 */
		private List<String>		specs;
		/**
		 * 商品SKU Id
		 */
		private String				goodsItemId;
		/**
		 * 商品编号
		 */
		private String				goodsItemNo;
		/**
		 * 商品图片
		 */
		private String				goodsItemImg;
		/**
		 * 限购
		 */
		private int					goodsMultipleNum;
		/**
		 * 商品价格
		 */
		private String				goodsPrice;
		/**
		 * 商品规格ID
		 */
		private String				goodsSpecId;
		/**
		 * 商品规格Names
		 */
		private String				goodsSpecName;
		/**
		 * 起售
		 */
		private int					goodsStartNum;
		/**
		 * VIP价
		 */
		private String				goodsVipPrice;
		/**
		 * 库存总数
		 */
		private long				goodsItemStock;
		/**
		 * 是否是促销
		 */
		private int					isPromoiton;
		/**
		 * 防伪代码
		 */
		private String				grade;
		/**
		 * 商品促销价
		 */
		private String				promotionPirce;
		/**
		 * 商品税价
		 */
		private String				taxPrice;


		/**
		 * Leaves every field at its default: null for the Strings and specs, 0 for the int counts
		 * and isPromoiton, and 0L for stock.
		 */
		public SKUInfo() {
		}

		/**
		 * Sets eleven of the fifteen fields; specs, goodsItemImg, goodsMultipleNum and
		 * goodsStartNum stay null or 0 and can only be filled through their setters. The parameter
		 * order differs from the field order (promotionPirce, taxPrice and grade come before
		 * stock), and most parameters are Strings, so swapped arguments still compile.
		 */
		public SKUInfo(String goodsItemId, String goodsItemNo, String goodsPrice, String goodsSpecId,
				String goodsSpecName, String promotionPirce, String taxPrice, String grade,
				long goodsItemStock, int isPromoiton, String goodsVipPrice) {
			this.goodsItemId = goodsItemId;
			this.goodsItemNo = goodsItemNo;
			this.goodsPrice = goodsPrice;
			this.goodsSpecId = goodsSpecId;
			this.goodsSpecName = goodsSpecName;
			this.promotionPirce = promotionPirce;
			this.taxPrice = taxPrice;
			this.grade = grade;
			this.goodsItemStock = goodsItemStock;
			this.isPromoiton = isPromoiton;
			this.goodsVipPrice = goodsVipPrice;
		}

		public String getGoodsItemId() {
			return goodsItemId;
		}

		public String getGoodsItemImg() {
			return goodsItemImg;
		}

		public String getGoodsItemNo() {
			return goodsItemNo;
		}

		public long getGoodsItemStock() {
			return goodsItemStock;
		}

		public int getGoodsMultipleNum() {
			return goodsMultipleNum;
		}

		/**
		 * Prices are Strings, so arithmetic needs parsing first; BigDecimal keeps a value like
		 * "19.90" exact, while double may not.
		 */
		public String getGoodsPrice() {
			return goodsPrice;
		}

		public String getGoodsSpecId() {
			return goodsSpecId;
		}

		public String getGoodsSpecName() {
			return goodsSpecName;
		}

		public int getGoodsStartNum() {
			return goodsStartNum;
		}

		public String getGoodsVipPrice() {
			return goodsVipPrice;
		}

		public String getGrade() {
			return grade;
		}

		public int getIsPromoiton() {
			return isPromoiton;
		}

		public String getPromotionPirce() {
			return promotionPirce;
		}

		/**
		 * Returns the stored list itself, not a copy, and null until setSpecs has run.
		 */
		public List<String> getSpecs() {
			return specs;
		}

		public String getTaxPrice() {
			return taxPrice;
		}

		public void setGoodsItemId(String goodsItemId) {
			this.goodsItemId = goodsItemId;
		}

		public void setGoodsItemImg(String goodsItemImg) {
			this.goodsItemImg = goodsItemImg;
		}

		public void setGoodsItemNo(String goodsItemNo) {
			this.goodsItemNo = goodsItemNo;
		}

		public void setGoodsItemStock(long goodsItemStock) {
			this.goodsItemStock = goodsItemStock;
		}

		public void setGoodsMultipleNum(int goodsMultipleNum) {
			this.goodsMultipleNum = goodsMultipleNum;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public void setGoodsSpecId(String goodsSpecId) {
			this.goodsSpecId = goodsSpecId;
		}

		public void setGoodsSpecName(String goodsSpecName) {
			this.goodsSpecName = goodsSpecName;
		}

		public void setGoodsStartNum(int goodsStartNum) {
			this.goodsStartNum = goodsStartNum;
		}

		public void setGoodsVipPrice(String goodsVipPrice) {
			this.goodsVipPrice = goodsVipPrice;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public void setIsPromoiton(int isPromoiton) {
			this.isPromoiton = isPromoiton;
		}

		public void setPromotionPirce(String promotionPirce) {
			this.promotionPirce = promotionPirce;
		}

		public void setSpecs(List<String> specs) {
			this.specs = specs;
		}

		public void setTaxPrice(String taxPrice) {
			this.taxPrice = taxPrice;
		}
	}
}
