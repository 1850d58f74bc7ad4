// Stand-in for the AMap (Gaode) map SDK class com.amap.api.maps.CameraUpdate: a camera change, made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    /** New centre, or null to keep the current one. */
    final LatLng target;
    /** New zoom, or null to keep the current one. */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
