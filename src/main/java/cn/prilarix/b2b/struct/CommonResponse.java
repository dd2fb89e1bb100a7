package cn.prilarix.b2b.struct;

/**
 * Reply of the calls that answer only a status: code and msg.
 */
public class CommonResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
