/*
 * Pairs an openid with an access token; the only constructor takes both.
 */
package cn.prilarix.b2b.struct.login;

public class QQLoginRequest {

    public String openid;
    public String access_token;

    public QQLoginRequest(String openid, String access_token) {
        this.openid = openid;
        this.access_token = access_token;
    }
}
