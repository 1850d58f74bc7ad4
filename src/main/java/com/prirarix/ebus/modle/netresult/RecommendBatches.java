/*
 * Read-only recommended departure: id, date, departure time, distance, stop title and bus line id,
 * all as unparsed strings, plus the LineNew it runs on. Distance is a String, so sorting by it
 * needs parsing first.
 */
package com.prirarix.ebus.modle.netresult;

public class RecommendBatches {
    private String id;
    private String date;
    private String departureAt;
    private String distance;
    private String stopTitle;
    private String busLineId;
    private LineNew line;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public String getDistance() {
        return distance;
    }

    public String getStopTitle() {
        return stopTitle;
    }

    public String getBusLineId() {
        return busLineId;
    }

    public LineNew getLine() {
        return line;
    }
}
