package cn.prilarix.b2b.struct.mylehu.myaddress;

/**
 * 修改收货地址的 Request。
 */
public class EditorAddressRequest {

    public String id;
    public String userId;
    public String name;
    public String phone;
    public String province;
    public long provinceId;
    public String city;
    public long cityId;
    public String area;
    public long areaId;
    public String town;
    public long townId;
    public String address;
    /**
     * 1 为默认地址
     */
    public int enable;
}
