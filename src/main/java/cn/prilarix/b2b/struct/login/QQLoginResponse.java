/*
 * Carries a string code, message and page with a nested Response holding a bind flag, token and
 * user id.
 */
package cn.prilarix.b2b.struct.login;

public class QQLoginResponse {

    public String code;
    public String msg;
    public String page;
    public Response response;

    public QQLoginResponse() {
    }

    public QQLoginResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public static class Response {
        /**
         * A primitive boolean, so after the no-arg constructor it reads false rather than null
         * until set.
         */
        public boolean isbind;
        public String token;
        public String userId;

        public Response() {
        }

        /**
         * Token and userId stay null unless passed here or assigned later.
         */
        public Response(boolean isbind, String token, String userId) {
            this.isbind = isbind;
            this.token = token;
            this.userId = userId;
        }
    }
}
