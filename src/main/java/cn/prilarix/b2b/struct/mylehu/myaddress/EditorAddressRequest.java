package cn.prilarix.b2b.struct.mylehu.myaddress;

/**
 * 修改收货地址的 Request: 新增的字段加上地址 id。
 */
public class EditorAddressRequest extends AddAddressRequest {

    public String id;
}
