/*
 * Carries one public lecardNo field, filled directly since no constructor exists.
 */
package cn.prilarix.b2b.struct.mylehu.lenjoycard;

public class LenjoyCardRecordRequest {


    public String lecardNo;
}
