/*
 * Reply of the share call, holding only a status code and message.
 */
package cn.prilarix.b2b.struct.marketing;

public class AddShareResponse {
	public int code;
	public String msg;
}
