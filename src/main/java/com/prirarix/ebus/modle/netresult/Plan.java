/*
 * Read-only plan of a ticket: type, unparsed start and end stamps, price as a string and the Shift
 * it belongs to. Ticket holds it as batchPlan.
 */
package com.prirarix.ebus.modle.netresult;

public class Plan {
    private String type;
    private String startAt;
    private String endAt;
    private String price;
    private Shift shift;

    public String getType() {
        return type;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getPrice() {
        return price;
    }

    public Shift getShift() {
        return shift;
    }
}
