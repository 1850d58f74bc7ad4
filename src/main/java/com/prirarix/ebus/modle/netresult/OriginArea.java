/*
 * Read-only origin area with the same three strings as OrderAreaData: id, name and location id.
 */
package com.prirarix.ebus.modle.netresult;

public class OriginArea {
    private String id;
    private String name;
    private String locationId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocationId() {
        return locationId;
    }
}
