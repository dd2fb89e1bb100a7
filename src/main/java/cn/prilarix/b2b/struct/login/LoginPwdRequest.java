/*
 * Same shape as the code-login request but with a password in place of the identifying code; one
 * constructor sets all five fields.
 */
package cn.prilarix.b2b.struct.login;

public class LoginPwdRequest {
	
	public String phoneCode;
	public String password;
	public String phoneToken;
	public String type;
	public String origin;

	public LoginPwdRequest(String phoneCode, String password, String phoneToken, String type, String origin) {
		this.phoneCode = phoneCode;
		this.password = password;
		this.phoneToken = phoneToken;
		this.type = type;
		this.origin = origin;
		
	}
}
