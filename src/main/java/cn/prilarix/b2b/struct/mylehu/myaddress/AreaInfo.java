/*
 * Holds the region a user picked as four levels, province, city, district and street, each stored
 * as a display name plus a numeric id and read or written only through the getters and setters.
 */
package cn.prilarix.b2b.struct.mylehu.myaddress;

/**
 * 选中的省、市、区县、街道 (街道可为空)。
 */
public class AreaInfo {

    private String province;
    private long provinceId;
    private String city;
    private long cityId;
    private String district;
    private long districtId;
    private String street;
    /**
     * Street is optional: when none is set, street reads null and streetId reads 0, as for any
     * unset level, since the ids are primitive longs.
     */
    private long streetId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public long getStreetId() {
        return streetId;
    }

    public void setStreetId(long streetId) {
        this.streetId = streetId;
    }
}
