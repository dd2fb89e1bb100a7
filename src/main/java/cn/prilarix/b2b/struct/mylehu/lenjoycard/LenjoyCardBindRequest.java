/*
 * Public userId, lecardNo, phone and vrifyCode fields with no constructor, filled directly.
 */
package cn.prilarix.b2b.struct.mylehu.lenjoycard;

public class LenjoyCardBindRequest {

    public String userId;

    public String lecardNo;

    public String phone;

    public String vrifyCode;

}
