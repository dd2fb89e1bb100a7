/*
 * Holds a freight reply: code, msg and page, plus a nested Response with freightInfo text and an
 * int range.
 */
package cn.prilarix.b2b.struct.commodity;

/*
 *  获取商品运费信息
 * */
public class CommodityFreightResponse {
    public int code;
    public String msg;
    public int page;
    public Response response;

    public static class Response {
        public String freightInfo;
        public int range;
    }
}
