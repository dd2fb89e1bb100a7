/*
 * Bundles a phone code, new password and identifying code for a password reset; the only
 * constructor requires all three.
 */
package cn.prilarix.b2b.struct.login;

public class ForgetPwdRequest {
	
	public String phoneCode;
	public String newpassword;
	public String identifyingcode;
	
	public ForgetPwdRequest(String phoneCode,String newpassword, String identifyingcode){
		this.phoneCode = phoneCode;
		this.newpassword = newpassword;
		this.identifyingcode = identifyingcode;
	}
}
