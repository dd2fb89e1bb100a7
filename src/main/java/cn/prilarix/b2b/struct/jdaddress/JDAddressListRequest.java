/*
 * Holds a parent id and region type for an address-list request.
 */
package cn.prilarix.b2b.struct.jdaddress;

public class JDAddressListRequest {
	public long parentid;
	public int regiontype;
}
