/*
 * Read-only bus position, with latitude and longitude kept as strings that callers parse.
 */
package com.prirarix.ebus.modle.netresult;

public class BusLocationData {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
