/*
 * Reply of a shipment lookup: the carrier, the waybill, the carrier site, and data, with one
 * LogisticsNode per tracking step holding its text and time.
 */
package cn.prilarix.b2b.struct.mylehu.order;

import java.util.ArrayList;

/**
 * describe:物流查询返回
 */
public class LogisticsResponse {
    public int code;
    public String msg;
    public Logistics response;

    public static class Logistics {
        public String name; //物流公司
        public String nu; //运单号
        public String url; //物流公司网站
        public ArrayList<LogisticsNode> data;
    }

    public static class LogisticsNode {
        public String context;
        public String ftime;
    }
}
