/*
 * Reply shape with code, msg and page, and the body kept as plain text.
 */
package cn.prilarix.b2b.struct.newregister;

public class ChangeStoreInfoResponse {
    public String code;
    public String msg;
    public String page;
    public String response;
}
