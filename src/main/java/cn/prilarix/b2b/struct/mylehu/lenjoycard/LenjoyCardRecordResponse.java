/*
 * Holds String code, msg and page plus a list of DealRecord entries.
 */
package cn.prilarix.b2b.struct.mylehu.lenjoycard;

import java.util.List;

public class LenjoyCardRecordResponse {

    public String code;
    public String msg;
    public String page;
    public List<DealRecord> response;

    public static class DealRecord {
        public String cardNo;
        public String consumerdate;
        public String orderType;
        /**
         * saveMoney is a String, so amounts are neither parsed nor checked here.
         */
        public String saveMoney;
        public String saveType;
        public String transCode; //交易编号

    }
}
