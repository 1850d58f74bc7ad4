/*
 * Represents one charter record: numeric ids for the location, order, assignment, user and the two
 * sites, a status and car type code, a departure time and passenger count, plus nested OriginSite,
 * TerminalSite, CharacterConfig and Assign objects. All members are plain setters and getters with
 * no checks. The id fields and the nested objects are set independently, so nothing here keeps
 * originSiteId consistent with originSite or assignId in step with assign.
 */
package com.prirarix.ebus.modle.netresult;

public class CharacterData {

    /**
     * The record's own id is a String while every other id here is an int, so comparing it against
     * those ids needs a conversion.
     */
    private String id;
    private int locationId;
    /**
     * Status and carType are raw int codes; this class defines no constants for them and an unset
     * code reads as 0.
     */
    private int status;
    private int orderId;
    private int assignId;
    private int carType;
    private int userId;
    private int originSiteId;
    private int terminalSiteId;
    /**
     * Departure time kept as text; no parsing or time-zone handling happens in this class.
     */
    private String departureAt;
    private int passenger;
    /**
     * Held as an unparsed string; any structure inside it is decoded, if at all, by the caller.
     */
    private String jsonData;
    private String createdAt;
    private String updatedAt;
    private OriginSite originSite;
    private TerminalSite terminalSite;
    private CharacterConfig config;
    private Assign assign;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setAssignId(int assignId) {
        this.assignId = assignId;
    }

    public int getAssignId() {
        return assignId;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getCarType() {
        return carType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setOriginSiteId(int originSiteId) {
        this.originSiteId = originSiteId;
    }

    public int getOriginSiteId() {
        return originSiteId;
    }

    public void setTerminalSiteId(int terminalSiteId) {
        this.terminalSiteId = terminalSiteId;
    }

    public int getTerminalSiteId() {
        return terminalSiteId;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public void setPassenger(int passenger) {
        this.passenger = passenger;
    }

    public int getPassenger() {
        return passenger;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {
        return jsonData;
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

    public void setOriginSite(OriginSite originSite) {
        this.originSite = originSite;
    }

    public OriginSite getOriginSite() {
        return originSite;
    }

    public void setTerminalSite(TerminalSite terminalSite) {
        this.terminalSite = terminalSite;
    }

    public TerminalSite getTerminalSite() {
        return terminalSite;
    }

    public void setConfig(CharacterConfig config) {
        this.config = config;
    }

    public CharacterConfig getConfig() {
        return config;
    }

    public void setAssign(Assign assign) {
        this.assign = assign;
    }

    public Assign getAssign() {
        return assign;
    }

}
