// Stand-in for the AMap (Gaode) location SDK class com.amap.api.location.AMapLocation: one position fix.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String poiName;
    private final String address;
    private final int errorCode;

    AMapLocation(double latitude, double longitude, String city, String poiName, String address, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.poiName = poiName;
        this.address = address;
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city name as the location service gives it, e.g. "上海市". */
    public String getCity() {
        return city;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }

    /** 0 for a fix; any other code means locating failed and the fix has no position. */
    public int getErrorCode() {
        return errorCode;
    }
}
