/*
 * Only a status code and a message; no payload object comes back.
 */
package cn.prilarix.b2b.struct.commodity;

/**
 * 查询京东商品是否货到的返回结构体
 */
public class JDStockResponse {

	public int		code;
	
	public String	msg;

}
