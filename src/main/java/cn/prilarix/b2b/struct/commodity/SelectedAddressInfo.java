package cn.prilarix.b2b.struct.commodity;

/**
 * 选中的地址数据结构
 */
public class SelectedAddressInfo {

	public long		addressId;		// 地址Id
	public long		cityId;			// 市id
	public long		areaId;			// 区id
	/**
	 * townId has no counterpart in JDStockRequest, which stops at areaId.
	 */
	public long		townId;			// 镇id
	public String	address;		// 详细地址
	
}
