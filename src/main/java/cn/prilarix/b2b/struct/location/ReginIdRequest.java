/*
 * Names a region and its parent region, each with a numeric type, for a lookup.
 */
package cn.prilarix.b2b.struct.location;

public class ReginIdRequest  {

	public String regionName;
	public int regionType;
	public String parentRegionName;
	public int prarentRegionType;


}
