/*
 * Read-only city entry holding an id, a city name and a status, all strings with no setters.
 */
package com.prirarix.ebus.modle.netresult;

public class CityInfo {
    private String id;
    private String city;
    private String status;

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getStatus() {
        return status;
    }
}
