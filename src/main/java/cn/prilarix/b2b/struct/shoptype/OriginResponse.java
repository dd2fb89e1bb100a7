/*
 * Models an origin list reply: an int code and a message around one bean whose only content is a
 * list of origins, each with an id, an image URL and a name. Every field is private and reached
 * through its getter and setter, and the nesting stops at two levels, unlike the recursive
 * category tree.
 */
package cn.prilarix.b2b.struct.shoptype;

import java.util.List;

public class OriginResponse {

    private int code;
    private String msg;
    private OriginBean response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public OriginBean getResponse() {
        return response;
    }

    public void setResponse(OriginBean response) {
        this.response = response;
    }

    public static class OriginBean {
        /**
         * Null until set; getOrigin returns this same list reference, so changes made through it
         * affect the bean.
         */
        private List<OriginInfo> origin;

        public List<OriginInfo> getOrigin() {
            return origin;
        }

        public void setOrigin(List<OriginInfo> origin) {
            this.origin = origin;
        }
    }

    public static class OriginInfo {
        private String originId;
        private String originImgUrl;
        private String originName;

        public String getOriginId() {
            return originId;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public String getOriginImgUrl() {
            return originImgUrl;
        }

        public void setOriginImgUrl(String originImgUrl) {
            this.originImgUrl = originImgUrl;
        }

        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }
    }
}
