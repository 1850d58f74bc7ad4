/*
 * Read-only city name with its status, both kept as text.
 */
package com.prirarix.ebus.modle.netresult;

public class CityValidData {
    private String city;
    private String status;

    public String getCity() {
        return city;
    }

    public String getStatus() {
        return status;
    }
}
