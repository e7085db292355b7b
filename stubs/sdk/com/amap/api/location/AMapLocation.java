/*
 * Stand-in for the AMap location SDK (a device service, not served by any registry): one location
 * result. errorCode 0 carries longitude, latitude and city; any other code carries an error text.
 */
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private final double longitude;
    private final double latitude;
    private final String city;
    private final long time;

    AMapLocation(double longitude, double latitude, String city) {
        this.errorCode = 0;
        this.errorInfo = "success";
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.time = System.currentTimeMillis();
    }

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.longitude = 0;
        this.latitude = 0;
        this.city = "";
        this.time = System.currentTimeMillis();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    // 1: 定位结果来自设置 (卫星定位一类); 0: 失败
    public int getLocationType() {
        return errorCode == 0 ? 1 : 0;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getAccuracy() {
        // This is always 0 here, while the real SDK reports the accuracy radius in metres.
        return 0f;
    }

    public long getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        // This gives only the city, while the real SDK gives the full address text.
        return city;
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
