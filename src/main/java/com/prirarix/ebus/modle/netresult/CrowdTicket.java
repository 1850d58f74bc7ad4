/*
 * Read-only ticket record: id, status, price and times as text, plus the LineNew line and
 * CrowdShift shift objects it refers to. Nothing is parsed or checked here.
 */
package com.prirarix.ebus.modle.netresult;

public class CrowdTicket {
    private String id;
    private String status;
    private String price;
    private String times;
    private LineNew line;
    private CrowdShift shift;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getTimes() {
        return times;
    }

    public LineNew getLine() {
        return line;
    }

    public CrowdShift getShift() {
        return shift;
    }
}
