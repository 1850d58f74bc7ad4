/*
 * Holds one team record as mutable fields with getter and setter pairs and no logic. Most values
 * are ints, so a field never set reads as 0 and cannot be told apart from a real 0. origin,
 * terminal, jsonData and departureAt are Strings that start null.
 */
package com.prirarix.ebus.modle.netresult;

public class Team {

    private int batchId;
    /**
     * num, successNum and maxNum are independent ints. Setters take any value, negatives included,
     * and nothing keeps num or successNum within maxNum.
     */
    private int num;
    private int id;
    private int locationId;
    private int status;
    private int successNum;
    private int assignId;
    private int userId;
    private int maxNum;
    /**
     * The origin and terminal site and area ids are set separately from the origin and terminal
     * Strings below, and nothing keeps the ids and the text consistent.
     */
    private int originSiteId;
    private int originAreaId;
    private int terminalSiteId;
    private int terminalAreaId;
    private String origin;
    private String terminal;
    /**
     * Raw text kept exactly as given; nothing in this class parses it, so a caller needing its
     * contents decodes it itself.
     */
    private String jsonData;
    /**
     * A String with no enforced format; unlike the int fields it is null, not 0, when unset.
     */
    private String departureAt;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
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

    public void setAssignId(int assignId) {
        this.assignId = assignId;
    }

    public int getAssignId() {
        return assignId;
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

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    /**
     * Stores the count as given, with no comparison against maxNum or successNum.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Keeps the string by reference without validation, so malformed text is only found when some
     * caller parses it.
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {
        return jsonData;
    }

}
