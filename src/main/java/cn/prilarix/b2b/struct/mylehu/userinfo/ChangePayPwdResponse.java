/*
 * Status code and message returned by the payment password change.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

public class ChangePayPwdResponse {
    public int code;
    public String msg;
}
