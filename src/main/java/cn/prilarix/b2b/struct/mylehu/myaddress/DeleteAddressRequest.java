/*
 * Names the single address, by addressId, to delete.
 */
package cn.prilarix.b2b.struct.mylehu.myaddress;

/**
 * 删除收货地址的 Request。
 */
public class DeleteAddressRequest {

    public String addressId;

    public DeleteAddressRequest(String addressId) {
        this.addressId = addressId;
    }
}
