/*
 * Holds one list of ShiftInfo; the setter keeps the given list reference as is, without copying
 * it.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class CrowdData {
    private List<ShiftInfo> crowdShifts;

    public void setCrowdShifts(List<ShiftInfo> crowdShifts) {
        this.crowdShifts = crowdShifts;
    }

    public List<ShiftInfo> getCrowdShifts() {
        return crowdShifts;
    }
}
