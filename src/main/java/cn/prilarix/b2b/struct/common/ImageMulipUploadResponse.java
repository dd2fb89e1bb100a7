package cn.prilarix.b2b.struct.common;

import java.util.ArrayList;

/**
 * Reply of the batch image upload: response holds the addresses of the stored images, in upload
 * order.
 */
public class ImageMulipUploadResponse {
    private String code;
    private String msg;
    private ArrayList<String> response;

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

    public ArrayList<String> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<String> response) {
        this.response = response;
    }
}
