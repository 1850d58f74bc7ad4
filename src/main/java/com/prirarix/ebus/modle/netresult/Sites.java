/*
 * Read-only site inside a TerminalAreas list: id, name and coordinates as doubles, which stay 0.0
 * when the reply omits them.
 */
package com.prirarix.ebus.modle.netresult;

public class Sites {
    private String id;
    private String name;
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
