package cn.prilarix.b2b.struct.mylehu.coupon;

/**
 * Fields are public and unchecked, so a null userId or couponcode passes straight through.
 */
public class ActivationRequest {

    public String userId;
    public String couponcode;

    public ActivationRequest(String userId, String couponcode) {
        this.userId = userId;
        this.couponcode = couponcode;
    }
}
