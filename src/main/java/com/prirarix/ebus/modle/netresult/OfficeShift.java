/*
 * Read-only route with its shifts: id, origin and terminal area names, an area location id and the
 * Shifts list. The list is null when the reply leaves it out.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class OfficeShift {
    private String id;
    private String originArea;
    private String terminalArea;
    private String areaLocationId;
    private List<Shifts> shifts;

    public String getId() {
        return id;
    }

    public String getOriginArea() {
        return originArea;
    }

    public String getTerminalArea() {
        return terminalArea;
    }

    public String getAreaLocationId() {
        return areaLocationId;
    }

    public List<Shifts> getShifts() {
        return shifts;
    }
}
