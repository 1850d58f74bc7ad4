/*
 * Draws a route's stops and path on a Baidu map and moves the map to a chosen stop. The
 * constructor takes the map from the view and wraps it in a MapHelper. addStationOverlay fills the
 * shared list with one marker per stop, draws two textured paths through the stop points, frames
 * the map on the markers and opens the first stop's bubble. ZoomToStation reads that same list by
 * index, so it finds nothing until addStationOverlay has run.
 */
package com.prirarix.ebus.home.presenter;

import com.draronia.ablib.map.common.OverlayData;
import com.draronia.ablib.map.overlay.PathOverlayData;
import com.draronia.ablib.map.types.GeoPoint;
import com.draronia.ablib.utils.Utils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.RuteDetailViewModle;
import com.prirarix.ebus.home.view.IRouteDetailView;
import com.prirarix.ebus.map.MapHelper;
import com.prirarix.ebus.map.RouteOverlayData;
import com.prirarix.ebus.map.RoutePopWindowCreator;
import com.prirarix.ebus.modle.StopModle;
import com.prirarix.ebus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteMapPresenter {

    private IRouteDetailView routeView;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Stop markers in route order; replaced on each addStationOverlay call and indexed by
     * ZoomToStation.
     */
    private List<OverlayData> list;
    private MapHelper mapHelper;
    /**
     * Marker of stop 0 from the latest call; its bubble is opened once the route is drawn.
     */
    private RouteOverlayData firstStopOverlayData;

    public RouteMapPresenter(IRouteDetailView routeView,MapView mapView) {
        this.routeView = routeView;
        this.mapView = mapView;
        list = new ArrayList<OverlayData>();
        initMap();
    }
    private void initMap() {
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapHelper = new MapHelper(mapView);
    }

    public void addStationOverlay(RuteDetailViewModle viewModle){
        List<StopModle> stations = viewModle.getStops();
        if(stations==null||stations.size()==0){
            return;
        }
        List<GeoPoint> paths = new ArrayList<GeoPoint>();
        // A fresh list per call, so ZoomToStation indexes only the markers of the latest route.
        list = new ArrayList<OverlayData>();
        for(int i = 0;i < stations.size();i++){
            StopModle station = stations.get(i);
            RouteOverlayData overlayData = new RouteOverlayData();
            // The four checks run in sequence and a later match overwrites the icon and flag. For
            // stops with starting flags [true, true, false]: stop 0 gets the start icon, stop 1
            // the upstation icon and stop 2 the end icon. A lone stop ends with the end icon. A
            // first stop whose model is not starting ends with the endstation icon.
            if(i==0){
                overlayData.mIconResId = R.drawable.ic_map_start;
                firstStopOverlayData = overlayData;
                overlayData.isStarting = true;
            }
            if(i==stations.size()-1){
                overlayData.mIconResId = R.drawable.ic_map_end;
                overlayData.isStarting = false;
            }
            if(station.isStarting()&&i!=0){
                overlayData.mIconResId = R.drawable.ic_map_upstation;
                overlayData.isStarting = true;
            }
            if(!station.isStarting()&&i!=stations.size()-1){
                overlayData.mIconResId = R.drawable.ic_map_endstation;
                overlayData.isStarting = false;
            }
            // Coordinates arrive as strings; anything that fails to parse becomes 0.
            GeoPoint stationPoint = new GeoPoint(com.draronia.ablib.utils.Utils.parseDouble(station.getLatitude(),0),com.draronia.ablib.utils.Utils.parseDouble(station.getLongitude(),0));
            // An invalid stop ends the whole call: markers added so far stay on the map and in
            // list, but no framing, path or bubble follows.
            if(!com.prirarix.ebus.util.Utils.isValidLocation(stationPoint)){
                return;
            }
            overlayData.mPosConverted =stationPoint;
            overlayData.time = station.getTime();
            overlayData.stop = station.getName();
            overlayData.setClickable(true, new RoutePopWindowCreator(overlayData));
            // Only the first and last stops go through addOverlayWidthOffset with 0.5f, 1f; the
            // rest use plain addOverlay.
            if(i==0||i==stations.size()-1){
                mapHelper.addOverlayWidthOffset(overlayData,0.5f,1f);
            }else{
                mapHelper.addOverlay(overlayData);
            }
            list.add(overlayData);
            paths.add(stationPoint);
        }
        // Framing runs now and again in the map-loaded callback, so it takes effect even if the
        // map was not ready yet; the callback reads the list field at that later time.
        mapHelper.zoomToSpan(list);
        mapHelper.zoomOut();
        mapHelper.setOnMapLoadedCallback(new MapHelper.OnABMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapHelper.zoomToSpan(list);
                mapHelper.zoomOut();
            }
        });
        mapView.showScaleControl(false);
        // Both paths use the same points: a background texture added with the scale-keeping call,
        // then a direction texture.
        mapHelper.addTexturePathOverlayKeepScale(new PathOverlayData(paths), R.drawable.route_blue_bg);
        mapHelper.addTexturePathOverlay(new PathOverlayData(paths), R.drawable.route_direction);
        // Reaching here means stop 0 passed validation, so this is the marker set in this call.
        mapHelper.showBubble(firstStopOverlayData);
    }

    /**
     * postion indexes list; the marker is clicked only if its stored point passes isValidLocation,
     * but the view's animation starts either way.
     */
    public void ZoomToStation(int postion) {
        if (list != null && postion < list.size() && list.get(postion) != null) {
            RouteOverlayData data = (RouteOverlayData)list.get(postion);
            LogUtils.info("position", "lat:" + data.mPosConverted.getLatitude());
            LogUtils.info("position", "long:" + data.mPosConverted.getLongitude());
            routeView.startUpAnimation();
            if (com.prirarix.ebus.util.Utils.isValidLocation(data.mPosConverted)) {
                mapHelper.preClickMarker(data);
            }
        }
    }

}
