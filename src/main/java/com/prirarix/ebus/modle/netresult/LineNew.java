/*
 * Read-only description of a bus line: origin and terminal area names, city, area location id,
 * line number, tag name, an Extra and the Shifts running on it. PreheatShift, RecommendBatches and
 * Ticket all embed it.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class LineNew {
    private String originArea;
    private String terminalArea;
    private String city;
    private String areaLocationId;
    private String busLineNumber;
    private String tagName;
    /**
     * This is a String, not a boolean, so callers must compare its text.
     */
    private String isAppointDynamicLine;
    private Extra extra;
    private List<Shifts> shifts;

    public String getOriginArea() {
        return originArea;
    }

    public String getTerminalArea() {
        return terminalArea;
    }

    public String getCity() {
        return city;
    }

    public String getAreaLocationId() {
        return areaLocationId;
    }

    public String getBusLineNumber() {
        return busLineNumber;
    }

    public String getTagName() {
        return tagName;
    }

    public String getIsAppointDynamicLine() {
        return isAppointDynamicLine;
    }

    public Extra getExtra() {
        return extra;
    }

    public List<Shifts> getShifts() {
        return shifts;
    }
}
