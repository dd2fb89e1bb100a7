/*
 * Carries only a phone code, supplied through the sole constructor.
 */
package cn.prilarix.b2b.struct.login;

public class IdentifyingRequest {
	
	public String phoneCode;

	public IdentifyingRequest(String phoneCode) {
		this.phoneCode = phoneCode;
	}

}
