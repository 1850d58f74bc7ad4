/*
 * Wraps one AMap and Context to draw a driving route and to place several kinds of markers.
 * planRoute sends an asynchronous drive route search, and its callback clears the map before
 * drawing the first returned path as a DrivingRouteOverlay. That overlay is kept so zoomToStation
 * can work, which it does only after a route has been drawn. Single markers, the location marker
 * and a batch of markers are each kept in their own field, so the next call removes only its own
 * earlier marker or markers. addMarker(LatLng) and the route callback instead wipe every overlay,
 * including the markers held in those fields.
 */
package com.prirarix.ebus.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.prirarix.ebus.R;
import com.prirarix.ebus.modle.MarkerModle;
import com.prirarix.ebus.overlay.DrivingRouteOverlay;
import com.prirarix.ebus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图Helper
 */

public class MapHelper {
    private static final String TAG = MapHelper.class.getName();
    /**
     * Marker placed by addMarker(LatLng, int); at most one such marker exists at a time.
     */
    private Marker marker;
    /**
     * Batch from addMarket(List<LatLng>, int), removed as a whole on the next call.
     */
    private List<Marker> markers;
    /**
     * Current location marker, replaced on each addLocationMarker call.
     */
    private Marker locationMarker;
    private AMap aMap;
    private Context context;


    public MapHelper(Context context, AMap aMap) {
        this.aMap = aMap;
        this.context = context;
    }

    /**
     * Does nothing until a route search has succeeded and set drivingRouteOverlay.
     */
    public void zoomToStation(int mStationPosition) {
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.zoomToStation(mStationPosition);
        }

    }

    /**
     * Overlay for the most recently drawn route; null before the first successful search.
     */
    private DrivingRouteOverlay drivingRouteOverlay;

    /**
     * passPointLatLonPoints must be non-null because size() is called on it. Its coordinates
     * become the waypoints, and the full models are also handed to the overlay.
     */
    public void planRoute(LatLonPoint startLatLonPoint, LatLonPoint endLatLonPoint, final String startTitle, final String endTitle, final List<MarkerModle> passPointLatLonPoints) {
        final List<LatLonPoint> passPoints = new ArrayList<>();
        for (int i = 0; i < passPointLatLonPoints.size(); i++) {
            passPoints.add(passPointLatLonPoints.get(i).getLatLonPoint());
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startLatLonPoint, endLatLonPoint);
        RouteSearch mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // The map is cleared whatever the outcome, so a failed search also removes earlier
                // markers and route.
                aMap.clear();// 清理地图上的所有覆盖物
                LogUtils.info(TAG, "errorCode =" + errorCode);

                // 1000 is the AMap search success code; any other code is only logged.
                if (errorCode == 1000) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            // Only the first path is drawn, even when the search returns several.
                            final DrivePath drivePath = result.getPaths()
                                    .get(0);
                            drivingRouteOverlay = new DrivingRouteOverlay(
                                    context, aMap, drivePath,
                                    result.getStartPos(),
                                    result.getTargetPos(), startTitle, endTitle, passPointLatLonPoints);
                            drivingRouteOverlay.setNodeIconVisibility(false);//隐藏转弯的节点
                            // Removing before adding keeps the overlay from drawing its own
                            // elements twice.
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            // Moves the camera so the whole route fits on screen.
                            drivingRouteOverlay.zoomToSpan();
                        } else if (result != null && result.getPaths() == null) {
                            LogUtils.info(TAG, "---" + errorCode);
                        }

                    } else {
                        LogUtils.info(TAG, "---" + errorCode);
                    }
                } else {
                    LogUtils.info(TAG, "---" + errorCode);
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        // Uses the default driving strategy with the waypoints, no avoid areas (null) and no avoid
        // road (empty string).
        RouteSearch.DriveRouteQuery busRouteQuery = new RouteSearch.DriveRouteQuery(
                fromAndTo, RouteSearch.DrivingDefault, passPoints,
                null, "");
        mRouteSearch.calculateDriveRouteAsyn(busRouteQuery);

    }


    public void addMarker(LatLng latLng) {
        LogUtils.info("ChooseMapStationActivity", "clear");
        // Wipes every overlay, route and tracked markers included, so this leaves exactly one
        // marker on the map.
        aMap.clear();
        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_map_location));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(mBitmapDescriptor);
        Marker marker1 = aMap.addMarker(markerOptions);
        marker1.setInfoWindowEnable(false);
        marker1.hideInfoWindow();
        // changeLatLng only moves the centre, so the current zoom level is kept.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    public void addMarker(LatLng latLng, int resId) {
        // Removes only the marker this overload placed last; other overlays stay.
        if (marker != null) {
            marker.remove();
        }
        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(mBitmapDescriptor);
        marker = aMap.addMarker(markerOptions);
        marker.setInfoWindowEnable(false);
        marker.hideInfoWindow();
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * @param location1 定位点坐标
     */
    public void addLocationMarker(final LatLng location1) {
        LogUtils.info("ChooseMapStationActivity", "clear");
        // Unlike the station markers, this icon is loaded from a resource id, not a decoded
        // bitmap.
        BitmapDescriptor myPosition = getLocationBitmapDescriptor();
        MarkerOptions markerOption = new MarkerOptions().position(location1).icon(myPosition);
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = aMap.addMarker(markerOption);
        locationMarker.setInfoWindowEnable(false);
        locationMarker.hideInfoWindow();
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(location1));

    }

    /**
     * 获取定位Marker图标
     */
    public BitmapDescriptor getLocationBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
    }


    /**
     * 添加marker
     */
    public List<Marker> addMarket(List<MarkerModle> markerModles) {
        // One descriptor is shared by every station marker.
        BitmapDescriptor myPosition = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_station));
        BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_click_station));
        if (markerModles != null) {
            List<MarkerOptions> options = new ArrayList<>();
            for (MarkerModle mkerModle : markerModles) {
                LatLonPoint latLng = mkerModle.getLatLonPoint();
                // The station title set here is what MyInfoWindowAdapter shows when the marker is
                // tapped.
                MarkerOptions markerOption = new MarkerOptions().position(new LatLng(latLng.getLatitude(), latLng.getLongitude())).title(mkerModle.getStationTitle()).icon(myPosition);
                options.add(markerOption);
            }
            // true asks the map to move the camera so that all added markers are visible. These
            // markers are not kept in a field, so the caller owns the returned list.
            return aMap.addMarkers(options, true);
        }
        // A null list adds nothing and returns null.
        return null;
    }

    /**
     * 添加marker
     */
    public List<Marker> addMarket(List<LatLng> latLngList, int resId) {
        // The previous batch is removed even when the new list is null, so a null call clears the
        // batch.
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).remove();
            }
        }
        // Reset first, so after a null input the field holds an empty list and not the removed
        // markers.
        markers = new ArrayList<>();

        BitmapDescriptor myPosition = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
        if (latLngList != null) {
            List<MarkerOptions> options = new ArrayList<>();
            for (LatLng latLng : latLngList) {
                MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(myPosition);
                options.add(markerOption);
            }
            // false leaves the camera where it is.
            markers = aMap.addMarkers(options, false);
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).setInfoWindowEnable(false);
                markers.get(i).hideInfoWindow();
            }
            return markers;
        }
        return null;
    }
}
