/*
 * Read-only configuration of one origin site: id, name, coordinates as doubles, the mode,
 * supportTypes and type strings, the Departure settings and a passenger count. Only the nested
 * Departure implements Parcelable, so only that part can be handed on through an Intent by itself.
 */
package com.prirarix.ebus.modle.netresult;

public class OriginSiteConfig {
    private String id;
    private String name;
    private double latitude;
    private double longitude;
    private String mode;
    private String supportTypes;
    private String type;
    private Departure departure;
    private int passenger;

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

    public String getMode() {
        return mode;
    }

    public String getSupportTypes() {
        return supportTypes;
    }

    public String getType() {
        return type;
    }

    public Departure getDeparture() {
        return departure;
    }

    public int getPassenger() {
        return passenger;
    }
}
