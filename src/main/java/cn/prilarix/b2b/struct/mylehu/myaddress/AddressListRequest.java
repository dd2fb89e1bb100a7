/*
 * Wraps the userId whose delivery addresses are listed.
 */
package cn.prilarix.b2b.struct.mylehu.myaddress;

/**
 * 收货地址列表的 Request。
 */
public class AddressListRequest {

    public String userId;

    public AddressListRequest(String userId) {
        this.userId = userId;
    }
}
