/*
 * Supplies a list of overlay options to the OverlayManager base class for a Baidu MapView, and
 * declines marker and polyline clicks by returning false. setData fills the list and
 * getOverlayOptions hands back that same list object.
 */
package com.prirarix.ebus.map;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.prirarix.ebus.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class MyOverlayManager extends OverlayManager{

    private MapView mMapView;
    private List<OverlayOptions> mList = new ArrayList<OverlayOptions>();

    public MyOverlayManager(MapView mapView){
        super(mapView.getMap());
        mMapView = mapView;
    }

    @Override
    public boolean onMarkerClick(Marker maker) {
        return false;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return mList;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * Appends rather than replaces, so two calls keep both batches in the list that
     * getOverlayOptions returns.
     */
    public void setData(List<OverlayOptions> overlayOptions){
        mList.addAll(overlayOptions);
    }
}
