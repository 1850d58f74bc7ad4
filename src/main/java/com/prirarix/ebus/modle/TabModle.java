/*
 * Mutable holder for one home tab: a display name, type text and its list of ADData banners.
 */
package com.prirarix.ebus.modle;

import com.draronia.ablib.types.ADData;

import java.util.List;

/**
 * A home tab. Saved as a JSON list in SettingsManager and read back with Gson.
 */
public class TabModle {
    private String name;
    private String type;
    /**
     * Held by reference with no copy, so later changes to the list passed to setBanners show
     * through getBanners; it stays null until set.
     */
    private List<ADData> banners;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ADData> getBanners() {
        return banners;
    }

    public void setBanners(List<ADData> banners) {
        this.banners = banners;
    }
}
