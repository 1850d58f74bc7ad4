/*
 * Draws a driving route on an AMap as markers and moves the camera over it. The constructor
 * converts the start and end to LatLng once. addToMap records every marker it adds in mMarkers,
 * which removeFromMap walks and then empties. getStations rebuilds the ordered list (start, pass
 * points, end) on each call for both camera methods, so station order matches everywhere. Calling
 * addToMap twice without removeFromMap in between doubles every marker.
 */
package com.prirarix.ebus.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.prirarix.ebus.R;
import com.prirarix.ebus.modle.MarkerModle;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a planned driving route on the map as markers: the start, the stations passed on the way
 * and the end (and, if node icons are visible, one marker where each step of the path begins).
 * zoomToSpan shows the whole route, zoomToStation centres on one station.
 */
public class DrivingRouteOverlay {
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStartPoint;
    private final LatLng mEndPoint;
    private final String mStartTitle;
    private final String mEndTitle;
    private final List<MarkerModle> mPassPoints;
    /**
     * Every marker this overlay created, node markers included; this is the only record
     * removeFromMap uses.
     */
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    /**
     * Defaults to true, so node markers appear unless this is turned off before addToMap; changing
     * it later leaves existing markers alone.
     */
    private boolean mNodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                               LatLonPoint target, String startTitle, String endTitle,
                               List<MarkerModle> passPoints) {
        this.mAMap = aMap;
        this.mDrivePath = drivePath;
        this.mStartPoint = toLatLng(start);
        this.mEndPoint = toLatLng(target);
        this.mStartTitle = startTitle;
        this.mEndTitle = endTitle;
        this.mPassPoints = passPoints;
    }

    /**
     * Whether addToMap also marks the start of every step of the path (the turns).
     */
    public void setNodeIconVisibility(boolean visible) {
        this.mNodeIconVisible = visible;
    }

    /**
     * Removes the markers this overlay added.
     */
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    public void addToMap() {
        // A null start, end or pass point is skipped inside addMarker, so a missing point yields
        // no marker rather than an error.
        addMarker(mStartPoint, mStartTitle, R.drawable.ic_map_start);
        if (mPassPoints != null) {
            for (MarkerModle passPoint : mPassPoints) {
                addMarker(toLatLng(passPoint.getLatLonPoint()), passPoint.getStationTitle(), R.drawable.ic_station);
            }
        }
        addMarker(mEndPoint, mEndTitle, R.drawable.ic_map_end);
        if (mNodeIconVisible) {
            for (DriveStep step : mDrivePath.getSteps()) {
                List<LatLonPoint> polyline = step.getPolyline();
                if (polyline != null && !polyline.isEmpty()) {
                    // Node markers get only a position: no title and no custom icon, so the map's
                    // default marker shows at the first point of each step.
                    mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(polyline.get(0)))));
                }
            }
        }
    }

    /**
     * Centres the camera on the middle of the route (stations and path) and zooms so the whole
     * span fits: one zoom level halves the degrees shown, zoom 0 showing about 360.
     */
    public void zoomToSpan() {
        // Stations come first, then every polyline point of every step, so the box also covers
        // stops that lie off the drawn path.
        List<LatLng> points = new ArrayList<LatLng>(getStations());
        for (DriveStep step : mDrivePath.getSteps()) {
            if (step.getPolyline() != null) {
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(toLatLng(point));
                }
            }
        }
        if (points.isEmpty()) {
            return;
        }
        // The starting values sit at the opposite limits, so the first real point replaces all
        // four.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        // The larger of the two spans decides, so a long east-west route zooms out as far as an
        // equally long north-south one.
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // For example, a span of 0.09 degrees gives 360 / 0.09 = 4000, whose log2 is about 11.97,
        // floored to zoom 11. One point, or identical points, give span 0 and zoom 17.
        float zoom = span <= 0 ? 17f : (float) Math.floor(Math.log(360 / span) / Math.log(2));
        // The zoom is clamped to 3..17, so a 360-degree span, zoom 0, still opens at 3.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2),
                Math.max(3f, Math.min(17f, zoom))));
    }

    /**
     * Centres the camera on station index, counted along the route as the stop list shows it:
     * 0 is the start, then the passed stations, then the end.
     */
    public void zoomToStation(int index) {
        List<LatLng> stations = getStations();
        // An index outside the list is ignored and the camera stays put; changeLatLng keeps the
        // current zoom.
        if (index >= 0 && index < stations.size()) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(stations.get(index)));
        }
    }

    private List<LatLng> getStations() {
        List<LatLng> stations = new ArrayList<LatLng>();
        // A null start or end is left out, which shifts later indices: with no start, index 0 is
        // the first pass point.
        if (mStartPoint != null) {
            stations.add(mStartPoint);
        }
        if (mPassPoints != null) {
            for (MarkerModle passPoint : mPassPoints) {
                stations.add(toLatLng(passPoint.getLatLonPoint()));
            }
        }
        if (mEndPoint != null) {
            stations.add(mEndPoint);
        }
        return stations;
    }

    private void addMarker(LatLng position, String title, int iconResId) {
        if (position == null) {
            return;
        }
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(position).title(title)
                .icon(BitmapDescriptorFactory.fromResource(iconResId))));
    }

    /**
     * Null in, null out; addMarker relies on this to skip missing points.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }
}
