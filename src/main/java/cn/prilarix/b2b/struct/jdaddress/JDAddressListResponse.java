/*
 * Holds a result code, message and list of address entries, each with ids, parent id, name and
 * region type.
 */
package cn.prilarix.b2b.struct.jdaddress;

import java.io.Serializable;
import java.util.ArrayList;

public class JDAddressListResponse {
	public int code;
	public String msg;
    public ArrayList<JDAddress> response;


	/**
	 * Only this nested entry type implements Serializable; the outer class does not.
	 */
	public static class JDAddress implements Serializable {
		public long id;
		public String regionname;
		public long parentid;
		public long regionId;
		public int regiontype;
	}
}
