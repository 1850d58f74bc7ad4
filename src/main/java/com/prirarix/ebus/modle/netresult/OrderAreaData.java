/*
 * Read-only area choice for an order: id, location id and display name, all strings.
 */
package com.prirarix.ebus.modle.netresult;

public class OrderAreaData {
    private String id;
    private String locationId;
    private String name;

    public String getId() {
        return id;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }
}
