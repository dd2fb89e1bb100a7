/*
 * Collects openid, access token, phone, password, verify code, origin, open type and device id for
 * a registration request.
 */
package cn.prilarix.b2b.struct.login;

public class QQRegisterRequest {
    public String openid;
    public String access_token;
    public String phone;
    public String password;
    public String verifyCode;
    public String origin;
    public String opentype;
    public String deviceId;

    public QQRegisterRequest() {
    }

    /**
     * Parameters follow field declaration order; all eight are strings, so a swapped argument
     * compiles silently.
     */
    public QQRegisterRequest(String openid, String access_token, String phone,
                             String password, String verifyCode, String origin, String opentype, String deviceId) {
        this.openid = openid;
        this.access_token = access_token;
        this.phone = phone;
        this.password = password;
        this.verifyCode = verifyCode;
        this.origin = origin;
        this.opentype = opentype;
        this.deviceId = deviceId;
    }
}
