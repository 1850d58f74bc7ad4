// Stand-in for the AMap (Gaode) map SDK class com.amap.api.maps.model.BitmapDescriptor: a marker icon
// (a bitmap or a drawable resource id), kept only, never drawn.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }
}
