/*
 * Marks address id of userId as default or not, per setdefault.
 */
package cn.prilarix.b2b.struct.mylehu.myaddress;

/**
 * 设置默认收货地址的 Request。
 */
public class DefaultAddressRequest {

    public String userId;
    public String id;
    /**
     * 1 设为默认, 0 取消默认
     */
    public int setdefault;
}
