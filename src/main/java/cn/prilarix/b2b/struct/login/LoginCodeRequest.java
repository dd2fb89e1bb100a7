/*
 * Groups the inputs for a code-based login: phone code, identifying code, phone token, type and
 * origin, all set by one constructor.
 */
package cn.prilarix.b2b.struct.login;

public class LoginCodeRequest {

	public String phoneCode;
	public String identifyingcode;
	public String phoneToken;
	public String type;
	public String origin;

	public LoginCodeRequest(String phoneCode, String identifyingcode,
			String phoneToken, String type, String origin) {

		this.phoneCode = phoneCode;
		this.identifyingcode = identifyingcode;
		this.phoneToken = phoneToken;
		this.type = type;
		this.origin = origin;

	}
}
