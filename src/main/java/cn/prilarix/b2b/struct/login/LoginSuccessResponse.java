package cn.prilarix.b2b.struct.login;

/**
 * Reply of loginUrl: the session of the account that logged in.
 */
public class LoginSuccessResponse {
    public int code;
    public String msg;
    public Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        public String userId;
        public String token;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
