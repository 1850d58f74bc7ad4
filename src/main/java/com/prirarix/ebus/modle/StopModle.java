/*
 * Mutable holder for one stop: name and time text, numeric coordinates, and a boarding flag kept
 * as raw text.
 */
package com.prirarix.ebus.modle;

/**
 * One stop row of the route detail screen, built from the reply's stops or checkpoints.
 */
public class StopModle {
    private String id;
    private String name;
    private String time;
    /**
     * Doubles default to 0.0, so a stop whose coordinates were never set reads as latitude 0,
     * longitude 0 rather than as missing.
     */
    private double latitude;
    private double longitude;
    private String starting;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStarting(String starting) {
        this.starting = starting;
    }

    /**
     * A boarding stop: the stop's starting flag is "1", as BuyTicketPresenter reads it.
     */
    public boolean isStarting() {
        // Calling equals on the literal means a null flag yields false instead of throwing; empty
        // or any other text also counts as not boarding.
        return "1".equals(starting);
    }
}
