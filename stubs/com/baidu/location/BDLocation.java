// Stand-in for the Baidu location SDK's BDLocation: a fix with its type, city and district.
package com.baidu.location;

public class BDLocation {
    public static final int TypeServerError = 167;

    private final int locType;
    private final String city;
    private final String district;

    public BDLocation(int locType, String city, String district) {
        this.locType = locType;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
