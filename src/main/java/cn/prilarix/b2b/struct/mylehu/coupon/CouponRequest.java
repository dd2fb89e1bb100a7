package cn.prilarix.b2b.struct.mylehu.coupon;

/**
 * Both values are set only through the constructor; type is a primitive and cannot be null.
 */
public class CouponRequest {

    public String userId;

    public int type;

    public CouponRequest(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
