/*
 * Holds the reply to order creation: a status code and message, plus the new order's code,
 * creation time and an int flag.
 */
package cn.prilarix.b2b.struct.shopcart.createorder;

public class CreateOrderResponse {
    public String code;
    public String msg;
    public Response response;

    public static class Response {
        public String orderCode;
        public String createTime;
        public int isZero;
    }
}
