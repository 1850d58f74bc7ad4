/*
 * Holds one appointment's details as mutable fields with getter and setter pairs and no logic, and
 * serves as the data payload of TeamAppointResult. Most ids, prices, counts and shift values are
 * ints, so any left unset read as 0. id, status, departureAt and jsonData are Strings that start
 * null. Nested objects are held by reference as set: an OriginSite, a TerminalSite, a terminal
 * area typed OriginArea, a Team and a TeamAppointConfig.
 */
package com.prirarix.ebus.modle.netresult;

public class TeamAppointData {

    /**
     * paidPrice and price are independent ints; nothing relates them, and 0 is both the default
     * and a possible real value.
     */
    private int paidPrice;
    private int locationId;
    private int originSiteId;
    private int userId;
    /**
     * teamId is set apart from the nested team object, so it need not match team.getId() unless
     * the caller keeps them in step.
     */
    private int teamId;
    private int terminalSiteId;
    /**
     * The only id kept as a String here, while the other ids are ints.
     */
    private String id;
    /**
     * Unlike TeamAppoint, where passenger is a String, this count is an int and reads 0 when
     * unset.
     */
    private int passenger;
    private int originAreaId;
    private int terminalAreaId;
    private int orderId;
    private int price;
    private int batchId;
    /**
     * rightShift and leftShift are plain ints, not interpreted in this class.
     */
    private int rightShift;
    private int leftShift;
    private String departureAt;
    private String status;
    /**
     * Raw text stored as given; this class never parses it.
     */
    private String jsonData;
    private OriginSite originSite;
    /**
     * terminalArea is typed OriginArea, and there is no matching origin-area object field, only
     * the originAreaId int.
     */
    private OriginArea terminalArea;
    private TerminalSite terminalSite;
    private Team team;
    private TeamAppointConfig config;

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

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setPaidPrice(int paidPrice) {
        this.paidPrice = paidPrice;
    }

    public int getPaidPrice() {
        return paidPrice;
    }

    public void setOriginSiteId(int originSiteId) {
        this.originSiteId = originSiteId;
    }

    public int getOriginSiteId() {
        return originSiteId;
    }

    public void setOriginAreaId(int originAreaId) {
        this.originAreaId = originAreaId;
    }

    public int getOriginAreaId() {
        return originAreaId;
    }

    public void setTerminalSiteId(int terminalSiteId) {
        this.terminalSiteId = terminalSiteId;
    }

    public int getTerminalSiteId() {
        return terminalSiteId;
    }

    public void setTerminalAreaId(int terminalAreaId) {
        this.terminalAreaId = terminalAreaId;
    }

    public int getTerminalAreaId() {
        return terminalAreaId;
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

    public void setLeftShift(int leftShift) {
        this.leftShift = leftShift;
    }

    public int getLeftShift() {
        return leftShift;
    }

    public void setRightShift(int rightShift) {
        this.rightShift = rightShift;
    }

    public int getRightShift() {
        return rightShift;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {
        return jsonData;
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

    /**
     * Keeps the given Team by reference, so the team's own batchId and status are read from that
     * object, not copied here.
     */
    public void setTeam(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    /**
     * Takes an OriginArea even though it fills the terminal area, so callers must pass that type.
     */
    public void setTerminalArea(OriginArea terminalArea) {
        this.terminalArea = terminalArea;
    }

    public OriginArea getTerminalArea() {
        return terminalArea;
    }

    /**
     * Attaches a TeamAppointConfig by reference; it stays null when none was set, so readers of
     * getConfig must check for null.
     */
    public void setConfig(TeamAppointConfig config) {
        this.config = config;
    }

    public TeamAppointConfig getConfig() {
        return config;
    }
}
