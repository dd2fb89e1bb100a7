/*
 * Carries a string code, message and page with a nested Response holding the token and user id.
 */
package cn.prilarix.b2b.struct.login;

public class QQRegisterResponse {

    public String code;
    public String msg;
    public String page;
    public Response response;

    public QQRegisterResponse() {
    }

    public QQRegisterResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    /**
     * Same fields as the bind response's nested type, but a separate class, so one cannot be
     * assigned to the other.
     */
    public static class Response {

        public String token;
        public String userId;

        public Response() {
        }

        public Response(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }
    }
}
