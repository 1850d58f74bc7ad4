// Stand-in for the AMap (Gaode) map SDK class com.amap.api.maps.model.Marker: a marker on the map, kept in
// memory (position, title, icon, info-window state); nothing is drawn.
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private boolean infoWindowEnable = true;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by the stand-in AMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) {
            infoWindowShown = false;
        }
    }

    public void showInfoWindow() {
        if (infoWindowEnable && !removed) {
            infoWindowShown = true;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off its map (the map drops removed markers from its list). */
    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    /** True once remove() was called or the map was cleared. */
    public boolean isRemoved() {
        return removed;
    }
}
