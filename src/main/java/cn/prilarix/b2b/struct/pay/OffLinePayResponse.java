/*
 * Reply to an offline payment submission, made of a code, a message, a page and a plain response
 * string.
 */
package cn.prilarix.b2b.struct.pay;

public class OffLinePayResponse {
	public String code;//:0,
	public String msg;//:"成功",
	public String page;// :"",
	public String response;

}
