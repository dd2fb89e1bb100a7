/*
 * Returns code, message and page; unlike the bind and login responses, its response field is a
 * plain String rather than a nested object.
 */
package cn.prilarix.b2b.struct.login;

public class QQUnBindResponse {

    public String code;
    public String msg;
    public String page;
    public String response;

    public QQUnBindResponse() {
    }

    public QQUnBindResponse(String code, String msg, String page, String response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }
}
