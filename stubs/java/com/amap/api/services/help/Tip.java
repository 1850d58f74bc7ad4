// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.help.Tip: one suggested place.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Only id, name, address, point; AMap's Tip also has district and adcode.
 */
public class Tip {
    private final String poiID;
    private final String name;
    private final String address;
    private final LatLonPoint point;

    Tip(String poiID, String name, String address, LatLonPoint point) {
        this.poiID = poiID;
        this.name = name;
        this.address = address;
        this.point = point;
    }

    public String getPoiID() {
        return poiID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
