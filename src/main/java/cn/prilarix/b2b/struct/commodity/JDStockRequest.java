/*
 * Stock query input: location ids, a goods number and a long quantity, all public.
 */
package cn.prilarix.b2b.struct.commodity;

/**
 * 查询京东商品是否货到的请求结构体
 */
public class JDStockRequest {

	public long		addressId;
	
	public long		cityId;
	
	public long		areaId;
	
	public String	goodsNo;
	
	public long		quantity;

}
