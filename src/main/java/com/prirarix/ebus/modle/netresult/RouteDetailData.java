/*
 * Read-only route detail: id, origin and terminal area names, status and favorited as strings, and
 * lists of Shifts, Stop entries and today's bus ids.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class RouteDetailData {
    private String id;
    private String originArea;
    private String terminalArea;
    private String status;
    /**
     * favorited is a String, so callers compare its text rather than test a boolean.
     */
    private String favorited;
    private List<Shifts> shifts;
    private List<Stop> stops;
    private List<String> todayBusIds;

    public String getId() {
        return id;
    }

    public String getOriginArea() {
        return originArea;
    }

    public String getTerminalArea() {
        return terminalArea;
    }

    public String getStatus() {
        return status;
    }

    public String getFavorited() {
        return favorited;
    }

    public List<Shifts> getShifts() {
        return shifts;
    }

    public List<Stop> getStops() {
        return stops;
    }

    public List<String> getTodayBusIds() {
        return todayBusIds;
    }
}
