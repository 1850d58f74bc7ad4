/*
 * Target type that AppointOrder.getTicketInfoObject builds with Gson from an order's
 * ticketInfoObject JSON. Every field is a String, ids and fees included, while AppointData holds
 * locationId and site ids as ints. Values must therefore be parsed before numeric use or before
 * being compared with those ints.
 */
package com.prirarix.ebus.modle.netresult;

public class AppointTicketInfoObject {

    private String locationId;
    private String departureAt;
    private String originSiteId;
    /**
     * Site names are stored beside the site ids, so this object alone carries both for each end of
     * the trip.
     */
    private String originSiteName;
    private String terminalSiteId;
    private String terminalSiteName;
    private String passenger;
    /**
     * type and workflow are free strings, and nothing here checks them against a fixed set of
     * values.
     */
    private String type;

    private String workflow;
    /**
     * fees is one string, and nothing here splits, parses or sums it.
     */
    private String fees;

    public String getWorkflow() {
        return workflow;
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getOriginSiteId() {
        return originSiteId;
    }

    public void setOriginSiteId(String originSiteId) {
        this.originSiteId = originSiteId;
    }

    public String getOriginSiteName() {
        return originSiteName;
    }

    public void setOriginSiteName(String originSiteName) {
        this.originSiteName = originSiteName;
    }

    public String getTerminalSiteId() {
        return terminalSiteId;
    }

    public void setTerminalSiteId(String terminalSiteId) {
        this.terminalSiteId = terminalSiteId;
    }

    public String getTerminalSiteName() {
        return terminalSiteName;
    }

    public void setTerminalSiteName(String terminalSiteName) {
        this.terminalSiteName = terminalSiteName;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }
}
