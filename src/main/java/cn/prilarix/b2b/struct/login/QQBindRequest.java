/*
 * Holds an openid and access token plus phone, verify code, origin and open type for a binding
 * request.
 */
package cn.prilarix.b2b.struct.login;

public class QQBindRequest {

    public String openid;
    public String access_token;
    public String phone;
    public String verifyCode;
    public String origin;
    public String opentype;

    public QQBindRequest() {
    }

    /**
     * Arguments map to fields in declaration order, all six strings, so swapped arguments still
     * compile.
     */
    public QQBindRequest(String openid, String access_token,
                         String phone, String verifyCode, String origin, String opentype) {
        this.openid = openid;
        this.access_token = access_token;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.origin = origin;
        this.opentype = opentype;
    }
}
