/*
 * Data holder for a goods-review list reply: the top level carries code, msg and a Response,
 * Response wraps one EvaListVO, and EvaListVO holds the per-category counts plus a List of
 * EvaluateInfo entries. Each class only stores what its setters are given, with no checks, so a
 * reader must null-check response, evaListVO and list in turn. EvaluateInfo is also reused by
 * CommodityInfoResponse.EvaInfo, so changing its fields changes both replies.
 */
package cn.prilarix.b2b.struct.commodity;

import java.util.List;

/*
 * 获取商品评价列表
 * */
public class CommodityEvaluateResponse {
    /**
     * The ints default to 0 and the references to null when not set, so a 0 code cannot be told
     * apart from an absent one.
     */
    private int code;
    private String msg;
    private Response response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * All counts are separate ints, with no relation enforced between them or to the size of list.
     */
    public static class EvaListVO {
        private int evaCount;
        private int goodCount;
        private int generalCount;
        private int poorCount;
        private int imageListCount;
        private int total;
        /**
         * No code here ties its size to total; it is null when never set.
         */
        private List<EvaluateInfo> list;

        public int getEvaCount() {
            return evaCount;
        }

        public int getGeneralCount() {
            return generalCount;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public int getImageListCount() {
            return imageListCount;
        }

        public List<EvaluateInfo> getList() {
            return list;
        }

        public int getPoorCount() {
            return poorCount;
        }

        public int getTotal() {
            return total;
        }

        public void setEvaCount(int evaCount) {
            this.evaCount = evaCount;
        }

        public void setGeneralCount(int generalCount) {
            this.generalCount = generalCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }

        public void setImageListCount(int imageListCount) {
            this.imageListCount = imageListCount;
        }

        public void setList(List<EvaluateInfo> list) {
            this.list = list;
        }

        public void setPoorCount(int poorCount) {
            this.poorCount = poorCount;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }


    /**
     * Shares its simple name with CommodityInfoResponse.Response, so code using both must qualify
     * the nested name.
     */
    public static class Response {
        private EvaListVO evaListVO;

        public EvaListVO getEvaListVO() {
            return evaListVO;
        }

        public void setEvaListVO(EvaListVO evaListVO) {
            this.evaListVO = evaListVO;
        }
    }


    /**
     * One review entry; unlike in CommodityEvaluateRequest, goodsItemId is an int here, so
     * converting between them needs parsing.
     */
    public static class EvaluateInfo {
        private int evaGrade;
        private String content;
        /**
         * evaDate is kept as the raw String from the reply; nothing here parses it as a date.
         */
        private String evaDate;
        private int flag;
        private int goodsItemId;
        private String id;
        private String imgUrl;
        /**
         * reply stays null when the entry has none set, so callers should check it before
         * displaying.
         */
        private String reply;
        private String userName;
        private String userImg;

        public String getContent() {
            return content;
        }

        public String getEvaDate() {
            return evaDate;
        }

        public int getEvaGrade() {
            return evaGrade;
        }

        public int getFlag() {
            return flag;
        }

        public int getGoodsItemId() {
            return goodsItemId;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getReply() {
            return reply;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEvaDate(String evaDate) {
            this.evaDate = evaDate;
        }

        public void setEvaGrade(int evaGrade) {
            this.evaGrade = evaGrade;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setGoodsItemId(int goodsItemId) {
            this.goodsItemId = goodsItemId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
