/*
 * One product line in which every field is held as a string, including the price in cents and the
 * quantity.
 */
package cn.prilarix.b2b.struct.pay;

public class ProductBean {


	/**
	* 商品描述
	*/
	public String description;
	/**
	 * 商品价格（单价，单位为分）
	 */

	public String amount;
	/**
	 * 商品名称
	 */

	public String name;
	/**
	 * 商品数量
	 */
	public String quantity;
	/**
	 * 收件人
	 */

	public String receiver;
}
