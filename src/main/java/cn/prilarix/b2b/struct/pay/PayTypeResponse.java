/*
 * Reply listing the payment methods, each with an id, a display name and an icon address.
 */
package cn.prilarix.b2b.struct.pay;

import java.util.ArrayList;

/**
 * 支付方式列表
 */
public class PayTypeResponse {
	public String code;
	public String msg;
	public ArrayList<PayType> response;

	public static class PayType {
		public int id;// 支付方式编号
		public String name;// 支付方式名称
		public String img;// 图标地址
	}
}
