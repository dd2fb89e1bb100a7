/*
 * Holds the reply to a hotline lookup: a code, a message, a page value and a nested Response
 * carrying one hotLine String, each reached through getters and setters. Unlike OrderListResponse,
 * page here is a plain String rather than a paging object. Nothing checks code before response is
 * read, and response stays null when never set.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

/**
 * describe:小专家热线
 */

public class CustomerServiceResponse {

    private String code;
    private String msg;
    private String page;
    private Response response;

    public CustomerServiceResponse() {
    }

    public CustomerServiceResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPage() {
        return page;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setResponse(Response response) {
        this.response = response;
    }


    /**
     * Static, so it can be created on its own without an enclosing CustomerServiceResponse
     * instance.
     */
    public static class Response {

        private String hotLine;//热线号码

        public Response() {
        }

        public Response(String hotLine) {
            this.hotLine = hotLine;
        }

        public String getHotLine() {
            return hotLine;
        }

        public void setHotLine(String hotLine) {
            this.hotLine = hotLine;
        }
    }


}
