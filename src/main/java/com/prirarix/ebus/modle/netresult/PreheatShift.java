/*
 * Read-only shift: id, departure and arrival stamps, price, origin price and seats, all as
 * strings, plus its LineNew, Checkpoints and Stop lists.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class PreheatShift {
    private String id;
    private String departureAt;
    private String arrivedAt;
    private String price;
    private String originPrice;
    /**
     * Seats is a String, so a count must be parsed before any arithmetic.
     */
    private String seats;
    private LineNew line;
    private List<Checkpoints> checkpoints;
    /**
     * The getters return the lists as stored, and each is null when absent.
     */
    private List<Stop> stops;

    public String getId() {
        return id;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public String getArrivedAt() {
        return arrivedAt;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getSeats() {
        return seats;
    }

    public LineNew getLine() {
        return line;
    }

    public List<Checkpoints> getCheckpoints() {
        return checkpoints;
    }

    public List<Stop> getStops() {
        return stops;
    }
}
