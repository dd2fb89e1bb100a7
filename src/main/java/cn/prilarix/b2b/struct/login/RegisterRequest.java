/*
 * Holds phone code, password, phone token, origin and identifying code for a registration request.
 */
package cn.prilarix.b2b.struct.login;

public class RegisterRequest {
	
	public String phoneCode;
	public String password;
	public String phoneToken;
	public String origin;
	 public String identifyingcode;
	/**
	 * Origin precedes phoneToken in the parameters, the reverse of the field order, so positional
	 * arguments must follow this signature.
	 */
	public RegisterRequest(String phoneCode, String password, String origin, 
			String phoneToken, String identifyingcode) {
		this.phoneCode = phoneCode;
		this.password = password;
		this.origin = origin;
		this.phoneToken = phoneToken;
		this.identifyingcode = identifyingcode;
	}
}
