/*
 * Field bag for a full registration, covering account, store address, owner and referrer values;
 * only the two image URLs start as empty text, and every other field starts null.
 */
package cn.prilarix.b2b.struct.newregister;

public class NewRegisterRequest {
    public String phoneCode;
    public String password;
    public String phoneToken;
    public String identifyingcode;
    public String province;
    public String city;
    public String town;
    public String area;
    public String address;
    public String storeName;
    public String ownerName;
    public String ownerPhone;
    public String licenseUrl = "";
    public String storeFrontUrl = "";
    public String referrerName;
    public String referrerPhone;
    public String origin;
}
