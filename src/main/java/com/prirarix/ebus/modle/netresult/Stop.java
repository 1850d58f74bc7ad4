/*
 * Read-only stop on a route: id, title, starting and coordinates. Latitude and longitude are
 * strings here, unlike the doubles in Sites, so callers must parse them before computing with
 * them.
 */
package com.prirarix.ebus.modle.netresult;

public class Stop {
    private String id;
    private String title;
    private String starting;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStarting() {
        return starting;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
