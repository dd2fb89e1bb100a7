/*
 * Wraps a code and message around one region's id, type and parent id.
 */
package cn.prilarix.b2b.struct.location;

public class ReginIdResponse {
	public int code;
	public String msg;
	public Response response;
	public static class Response {
		public long id;
		public int regiontype;
		public long parentid;
	}
}
