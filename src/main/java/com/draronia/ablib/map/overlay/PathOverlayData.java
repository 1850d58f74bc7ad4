/*
 * Holds a polyline's points, kept as the given list, with a default width of 15 and a fixed
 * light-blue RGB color.
 */
package com.draronia.ablib.map.overlay;

import android.graphics.Color;

import com.draronia.ablib.map.types.GeoPoint;

import java.util.List;

public class PathOverlayData {
    public List<GeoPoint> mPoints;
    public int mWith;
    public int mColor;

    public PathOverlayData(List<GeoPoint> points) {
        mPoints = points;
        mWith = 15;
        mColor = Color.rgb(103, 187, 241);
    }
}
