/*
 * One date with its status string, both unparsed; Ticket keeps a list of these.
 */
package com.prirarix.ebus.modle.netresult;

public class StrokeTable {
    private String date;
    private String status;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
