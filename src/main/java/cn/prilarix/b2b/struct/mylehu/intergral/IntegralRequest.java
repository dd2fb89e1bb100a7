/*
 * Pairs a user id with a lecardNo string, both public fields set by the constructor.
 */
package cn.prilarix.b2b.struct.mylehu.intergral;

public class IntegralRequest {

    public String userId;
    public String lecardNo;

    public IntegralRequest(String userId, String lecardNo) {
        this.userId = userId;
        this.lecardNo = lecardNo;
    }
}
