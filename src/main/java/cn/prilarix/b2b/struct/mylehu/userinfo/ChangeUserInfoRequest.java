/*
 * Carries a user's profile and bank-account details as seven public String fields, filled either
 * through the full constructor or by assigning fields on an empty instance; it matches
 * ChangeUserInfoLicenseRequest without licenseUrl.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

/**
 * describe:银行审核之前重要信息（没有上传名片）
 */
public class ChangeUserInfoRequest {

    public String userId; //用户ID
    public String sex;  //用户性别
    public String birthday; //用户生日
    public String userNickName; //用户昵称
    public String bankName; //银行卡名称
    public String accountName; //开户姓名
    public String bankAccount; //银行卡号

    public ChangeUserInfoRequest() {
    }

    /**
     * All seven parameters are Strings, so swapping two of them compiles and silently stores
     * values in the wrong fields.
     */
    public ChangeUserInfoRequest(String userId, String sex, String birthday, String userNickName,
                                 String bankName, String accountName, String bankAccount) {
        this.userId = userId;
        this.sex = sex;
        this.birthday = birthday;
        this.userNickName = userNickName;
        this.bankName = bankName;
        this.accountName = accountName;
        this.bankAccount = bankAccount;
    }

}
