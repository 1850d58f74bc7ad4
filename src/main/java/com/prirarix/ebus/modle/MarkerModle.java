/*
 * Holds a map point, a station title, an id and a show flag as plain mutable state, with no
 * parceling.
 */
package com.prirarix.ebus.modle;

import com.amap.api.services.core.LatLonPoint;

public class MarkerModle {
    private LatLonPoint latLonPoint;
    private String stationTitle;
    private String id;
    private boolean isShow;

    public MarkerModle() {
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public String getStationTitle() {
        return stationTitle;
    }

    public void setStationTitle(String stationTitle) {
        this.stationTitle = stationTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the flag despite its question-like name; getShow reads it, and it stays false until
     * this is called.
     */
    public void isShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getShow() {
        return isShow;
    }
}
