/*
 * Holds one appointment record as mutable String fields plus nested Extra, OriginSite and
 * TerminalSite objects, each with a getter and setter and no logic. Here the ids other than id,
 * the prices, the passenger count and the shift values are Strings. TeamAppointData keeps the
 * same-named values as ints, so moving data between the two classes needs parsing that handles
 * null or non-numeric text. Every field starts null until set, and setters keep the reference they
 * are given.
 */
package com.prirarix.ebus.modle.netresult;

public class TeamAppoint {

    private String createdAt;
    /**
     * price and paidPrice are separate Strings; nothing here relates one to the other or checks
     * that either is numeric.
     */
    private String price;
    private String id;
    private String updatedAt;
    /**
     * The four site and area ids are Strings held apart from the originSite and terminalSite
     * objects, and setting one never updates the other.
     */
    private String originSiteId;
    private String originAreaId;
    private String terminalSiteId;
    private String terminalAreaId;
    /**
     * The passenger count is a String here, so a caller adding up passengers must parse it first.
     */
    private String passenger;
    private String departureAt;
    /**
     * rightShift and leftShift are stored as text and never interpreted in this class.
     */
    private String rightShift;
    private String leftShift;
    private String status;
    private String locationId;
    private String teamId;
    private String batchId;
    private String orderId;
    private String paidPrice;
    /**
     * A nested object held by reference; it stays null when no extra data was set.
     */
    private Extra extra;
    private OriginSite originSite;
    private TerminalSite terminalSite;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setOriginSiteId(String originSiteId) {
        this.originSiteId = originSiteId;
    }

    public String getOriginSiteId() {
        return originSiteId;
    }

    public void setOriginAreaId(String originAreaId) {
        this.originAreaId = originAreaId;
    }

    public String getOriginAreaId() {
        return originAreaId;
    }

    public void setTerminalSiteId(String terminalSiteId) {
        this.terminalSiteId = terminalSiteId;
    }

    public String getTerminalSiteId() {
        return terminalSiteId;
    }

    public void setTerminalAreaId(String terminalAreaId) {
        this.terminalAreaId = terminalAreaId;
    }

    public String getTerminalAreaId() {
        return terminalAreaId;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setLeftShift(String leftShift) {
        this.leftShift = leftShift;
    }

    public String getLeftShift() {
        return leftShift;
    }

    public void setRightShift(String rightShift) {
        this.rightShift = rightShift;
    }

    public String getRightShift() {
        return rightShift;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Stored independently of originSiteId, so a caller that changes the site should set the id as
     * well if both are read.
     */
    public void setOriginSite(OriginSite originSite) {
        this.originSite = originSite;
    }

    public OriginSite getOriginSite() {
        return originSite;
    }

    /**
     * Stored independently of terminalSiteId; the two can disagree if only one is updated.
     */
    public void setTerminalSite(TerminalSite terminalSite) {
        this.terminalSite = terminalSite;
    }

    public TerminalSite getTerminalSite() {
        return terminalSite;
    }

}
