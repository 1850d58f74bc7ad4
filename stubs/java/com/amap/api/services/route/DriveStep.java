// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.route.DriveStep: one leg of a driving path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    /** The points of this leg, in driving order. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
