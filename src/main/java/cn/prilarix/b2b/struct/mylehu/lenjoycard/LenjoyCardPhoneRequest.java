/*
 * Carries a single public lecardNo field with no constructor, set directly.
 */
package cn.prilarix.b2b.struct.mylehu.lenjoycard;

public class LenjoyCardPhoneRequest {
    public String lecardNo;
}
