/*
 * Status code and message shared by the address-changing calls.
 */
package cn.prilarix.b2b.struct.mylehu.myaddress;

/**
 * 新增、修改、删除、设置默认收货地址的 Response。
 */
public class EditorAddressResponse {

    public int code;
    public String msg;
}
