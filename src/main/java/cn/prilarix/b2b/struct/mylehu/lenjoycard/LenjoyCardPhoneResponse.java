/*
 * Holds String code, msg, page and response as public fields.
 */
package cn.prilarix.b2b.struct.mylehu.lenjoycard;

public class LenjoyCardPhoneResponse {

    public String code;
    public String msg;
    public String page;
    public String response;

}
