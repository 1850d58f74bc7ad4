/*
 * Holds one row of the commute/holiday list: two int markers that decide how the row is treated,
 * plus line, shift, seat-count, area and team-appointment data. Every other field, counts
 * included, is kept as unparsed text with plain accessors and no checks. Callers therefore parse
 * and null-check whatever they read.
 */
package com.prirarix.ebus.home.bean;

/**
 * One row of the commute/holiday list. tag: 0 header, 1 line, 2 footer; isStatic: 0 fixed line, 1 otherwise.
 */
public class TrainViewModle {
    /**
     * Defaults to 0, which by the scheme above already means header, so every line or footer row
     * must call setTag explicitly.
     */
    private int tag;
    /**
     * Also defaults to 0, meaning fixed line, so a row that is not fixed stays marked fixed until
     * setIsStatic(1) is called.
     */
    private int isStatic;
    private String id;
    private String startStation;
    private String endStation;
    private String lineType;
    /**
     * A single time string, not split into start and end the way RuteViewModle is.
     */
    private String time;
    private String city;
    private String shiftId;
    /**
     * Both remaining counts are text: parse them before comparing, and treat null or empty as
     * unknown rather than zero.
     */
    private String leftPersonNum;
    private String leftTicketNum;
    private String state;
    private String teamAppointId;
    private String areaId;
    private String areaName;
    /**
     * Flag text stored as received; this class never interprets it.
     */
    private String join;
    private String originSiteId;
    private String appointed;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getIsStatic() {
        return isStatic;
    }

    public void setIsStatic(int isStatic) {
        this.isStatic = isStatic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getLeftPersonNum() {
        return leftPersonNum;
    }

    public void setLeftPersonNum(String leftPersonNum) {
        this.leftPersonNum = leftPersonNum;
    }

    public String getLeftTicketNum() {
        return leftTicketNum;
    }

    public void setLeftTicketNum(String leftTicketNum) {
        this.leftTicketNum = leftTicketNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTeamAppointId() {
        return teamAppointId;
    }

    public void setTeamAppointId(String teamAppointId) {
        this.teamAppointId = teamAppointId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public String getOriginSiteId() {
        return originSiteId;
    }

    public void setOriginSiteId(String originSiteId) {
        this.originSiteId = originSiteId;
    }

    public void setAppointed(String appointed) {
        this.appointed = appointed;
    }
}
