/*
 * Carries a user's profile and bank-account details plus a licence image location as public String
 * fields. They are filled either by the full constructor or by assigning fields on an empty
 * instance. The fields are those of ChangeUserInfoRequest plus licenseUrl, and the two classes
 * share no common type.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

/**
 * describe:银行审核之前重要信息（已经上传名片）
 */
public class ChangeUserInfoLicenseRequest {

    public String userId; //用户ID
    public String sex;  //用户性别
    public String birthday; //用户生日
    public String userNickName; //用户昵称
    public String bankName; //银行卡名称
    public String accountName; //开户姓名
    public String bankAccount; //银行卡号
    public String licenseUrl; //营业执照地址

    public ChangeUserInfoLicenseRequest() {
    }

    public ChangeUserInfoLicenseRequest(String userId, String sex, String birthday, String userNickName,
                                        String bankName, String accountName, String bankAccount, String licenseUrl) {
        this.userId = userId;
        this.sex = sex;
        this.birthday = birthday;
        this.userNickName = userNickName;
        this.bankName = bankName;
        this.accountName = accountName;
        this.bankAccount = bankAccount;
        this.licenseUrl = licenseUrl;
    }

}
