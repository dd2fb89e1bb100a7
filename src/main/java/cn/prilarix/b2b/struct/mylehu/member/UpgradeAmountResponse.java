/*
 * Reply holding status and, in response, the payAmount due for an upgrade.
 */
package cn.prilarix.b2b.struct.mylehu.member;

public class UpgradeAmountResponse {
    public int code;
    public String msg;
    public Response response;

    public static class Response {
        public double payAmount;
    }
}
