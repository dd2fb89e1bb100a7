/*
 * Carries a string code, message and page along with a nested Response holding a token and user
 * id.
 */
package cn.prilarix.b2b.struct.login;

public class QQBindResponse {

    public String code;
    public String msg;
    public String page;
    public Response response;

    public QQBindResponse() {
    }

    public QQBindResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    /**
     * Static nested, so it can be built without an outer instance; both classes have no-arg
     * constructors for empty construction before fields are set.
     */
    public static class Response  {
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
