/*
 * Field bag for a store info change request; the two image URLs default to empty text rather than
 * null, and cityId defaults to zero.
 */
package cn.prilarix.b2b.struct.newregister;

public class ChangeStoreInfoRequest {
    public String userId;
    public String province;
    public String city;
    public String town;
    public String area;
    public String address;
    public String ownerName;
    public String ownerPhone;
    public String licenseUrl = "";
    public String storeFrontUrl = "";
    public long cityId;
    public String storeName;
}
