/*
 * Read-only recommended route with an id, origin and terminal area names and its Shifts.
 * RecommendAppointDynamic has the same shape, and OfficeShift adds only areaLocationId.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class OfficeRecommend {
    private String id;
    private String originArea;
    private String terminalArea;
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

    public List<Shifts> getShifts() {
        return shifts;
    }
}
