/*
 * Read-only site with an id, a name and its position as lat and lon doubles. Sites holds the same
 * data under latitude and longitude.
 */
package com.prirarix.ebus.modle.netresult;

public class SiteItem {
    private String siteId;
    private String name;
    private double lat;
    private double lon;

    public String getSiteId() {
        return siteId;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
