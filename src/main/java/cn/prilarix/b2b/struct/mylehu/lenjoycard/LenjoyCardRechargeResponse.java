/*
 * Holds a String code and message plus a Response whose vipRechargeVOs list holds RechargeInfo
 * entries, each keeping actualAmount, id and payAmount as Strings.
 */
package cn.prilarix.b2b.struct.mylehu.lenjoycard;

import java.util.List;

public class LenjoyCardRechargeResponse {


    public String code;
    public String msg;

    public Response response;

    public static class Response {
        public List<RechargeInfo> vipRechargeVOs;
    }

    public static class RechargeInfo {
        public String actualAmount;
        public String id;
        public String payAmount;
    }

}
