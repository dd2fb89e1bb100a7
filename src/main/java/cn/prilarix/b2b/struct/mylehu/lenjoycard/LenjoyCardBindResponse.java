/*
 * Holds a String code, message and page plus a card record typed as UserInfoResponse.CardInfo, and
 * a nested BindResult whose fields are all Strings.
 */
package cn.prilarix.b2b.struct.mylehu.lenjoycard;

import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoResponse;

public class LenjoyCardBindResponse {

    public String code;
    public String msg;
    public String page;
    public UserInfoResponse.CardInfo response;

    public static class BindResult {
        public String cBalance;
        public String cardCode;
        public String cardState;
        public String cardType;
        public String iBalance;
        public String memberCode;
        public String memberName;
        public String mobilePhone;
        public String periodOfValidity;
        public String totolCount;

        @Override
        public String toString() {
            // Wraps each String field in single quotes, so a null field prints as 'null' and stays
            // visible in logs.
            return "BindResult{" + "cBalance='" + cBalance + '\'' + ", cardCode='" + cardCode + '\'' + ", cardState='" + cardState + '\'' + ", cardType='" + cardType + '\'' + ", iBalance='" + iBalance + '\'' + ", memberCode='" + memberCode + '\'' + ", memberName='" + memberName + '\'' + ", mobilePhone='" + mobilePhone + '\'' + ", periodOfValidity='" + periodOfValidity + '\'' + ", totolCount='" + totolCount + '\'' + '}';
        }
    }

    @Override
    public String toString() {
        // The response object is appended unquoted, so its own toString decides how the card
        // record appears, and a null shows as null.
        return "LenjoyCardBindResponse{" + "code='" + code + '\'' + ", msg='" + msg + '\'' + ", page='" + page + '\'' + ", response=" + response + '}';
    }
}
