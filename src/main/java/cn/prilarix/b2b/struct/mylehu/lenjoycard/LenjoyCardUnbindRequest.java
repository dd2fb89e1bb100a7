/*
 * Public userId and lecardNo fields with no constructor, set directly.
 */
package cn.prilarix.b2b.struct.mylehu.lenjoycard;

public class LenjoyCardUnbindRequest {

    public String userId;

    public String lecardNo;

}
