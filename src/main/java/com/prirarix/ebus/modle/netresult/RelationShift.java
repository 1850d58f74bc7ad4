/*
 * Links two shifts by id, with goShiftId on one side and backShiftId on the other.
 */
package com.prirarix.ebus.modle.netresult;

public class RelationShift {
    private String backShiftId;
    private String goShiftId;

    public String getBackShiftId() {
        return backShiftId;
    }

    public String getGoShiftId() {
        return goShiftId;
    }
}
