/*
 * Bundles openid, phone, verify code, origin and device id; it has no access token or password,
 * and no no-arg constructor.
 */
package cn.prilarix.b2b.struct.login;

public class QQUserInfoRequest {

    public String openid;
    public String phone;
    public String verifyCode;
    public String origin;
	public String deviceId;

    public QQUserInfoRequest(String openid, String phone, String verifyCode, String origin,String deviceId) {
        this.openid = openid;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.origin = origin;
		this.deviceId = deviceId;
    }
}
