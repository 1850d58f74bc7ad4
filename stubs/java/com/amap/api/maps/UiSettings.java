// Stand-in for the AMap (Gaode) map SDK class com.amap.api.maps.UiSettings: the map's own controls (none are drawn).
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
