/*
 * Gathers the registration inputs: phone code, identifying code, password, phone token, origin,
 * referrer phone, bank details and licence url, all as public strings.
 */
package cn.prilarix.b2b.struct.login;

public class B2BRegisterRequest {
	
	public String phoneCode;
	public String identifyingcode;
	public String password;
	public String phoneToken;
    public String origin;
    public String referrerPhone;
    public String bankName;
	public String accountName;
	public String bankAccount;
	public String licenseUrl;

	/**
	 * Leaves every field null, for callers that fill fields one by one.
	 */
	public B2BRegisterRequest() {
	}

	/**
	 * The parameter order differs from the field order, with password second and identifyingcode
	 * fifth, so positional arguments must follow this signature.
	 */
	public B2BRegisterRequest(String phoneCode, String password, String origin,
                              String phoneToken, String identifyingcode, String referrerPhone,
                              String bankName, String accountName, String bankAccount, String licenseUrl) {
		this.phoneCode = phoneCode;
		this.password = password;
		this.origin = origin;
		this.phoneToken = phoneToken;
		this.identifyingcode = identifyingcode;
		this.referrerPhone = referrerPhone;
		this.bankName = bankName;
		this.accountName = accountName;
		this.bankAccount = bankAccount;
		this.licenseUrl = licenseUrl;
	}
}
