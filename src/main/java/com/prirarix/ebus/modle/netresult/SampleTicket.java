/*
 * Read-only ticket sample: departure date, unparsed start and end stamps, plan type and an int
 * passenger count. The count is 0 when the reply omits it.
 */
package com.prirarix.ebus.modle.netresult;

public class SampleTicket {
    private String departureDate;
    private String startAt;
    private String endAt;
    private String planType;
    private int passenger;

    public String getDepartureDate() {
        return departureDate;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getPlanType() {
        return planType;
    }

    public int getPassenger() {
        return passenger;
    }
}
