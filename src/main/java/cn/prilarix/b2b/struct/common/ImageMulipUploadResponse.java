package cn.prilarix.b2b.struct.common;

import cn.prilarix.b2b.struct.CommonResponse;

import java.util.ArrayList;

/**
 * Reply of the batch image upload: response holds the addresses of the stored images, in upload
 * order.
 */
public class ImageMulipUploadResponse extends CommonResponse {
    private ArrayList<String> response;

    public ArrayList<String> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<String> response) {
        this.response = response;
    }
}
