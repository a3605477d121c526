/* Stand-in for AMap location's AMapLocation (com.amap.api:location needs a GPS device and AMap's service): a fix with its address parts. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String address = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";
    private String cityCode = "";

    /**
     * Package-private with a fixed "lbs" provider, unlike AMap's class, whose public constructor
     * takes the provider name.
     */
    AMapLocation() {
        super("lbs");
    }

    public int getErrorCode() { return errorCode; }
    public String getAddress() { return address; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAdCode() { return adCode; }
    public String getCityCode() { return cityCode; }

    void set(int errorCode, String address, String province, String city, String district, String adCode, String cityCode) {
        this.errorCode = errorCode;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.cityCode = cityCode;
    }
}
