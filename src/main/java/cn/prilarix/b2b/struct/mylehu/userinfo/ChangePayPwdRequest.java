/*
 * Carries the four values for a payment-password change as public Strings filled by its only
 * constructor, so every instance must be built with all four arguments.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

/**
 * describe:修改支付密码
 */
public class ChangePayPwdRequest {

    public String lecardNo; //乐虎卡号
    public String phone;     //用户手机号
    public String vrifyCode; //验证码
    public String password; //密码

    public ChangePayPwdRequest(String lecardNo, String phone,
                               String vrifyCode, String password) {
        this.lecardNo = lecardNo;
        this.phone = phone;
        this.vrifyCode = vrifyCode;
        this.password = password;
    }
}
