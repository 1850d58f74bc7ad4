/*
 * Holds one record with the same schedule, seat, price and audit fields as CrowdRecommend plus an
 * Extra, but with a LineNew line and an additional BackShift link. Every field is a reference that
 * starts as null. Plain accessors set and read each one back with no conversion or checking.
 * CrowdShiftResult gathers these records in its crowd list, so each entry there is one of these
 * objects carrying its own LineNew, Extra and BackShift.
 */
package com.prirarix.ebus.modle.netresult;

public class CrowdShift {

    private String id;
    private String lineId;
    private String lineShiftNumber;
    private String status;
    private String departureAt;
    private String arrivedAt;
    private String minSeatsRule;
    /**
     * seats, soldSeats and minSeatsRule are strings here, while DynamicShift stores seats and
     * soldSeats as int. Code comparing the two must parse these first, so "30" becomes 30 before
     * it meets an int field.
     */
    private String seats;
    private String price;
    private String originPrice;
    private String preSoldDays;
    private String soldSeats;
    private Extra extra;
    private String description;
    /**
     * crowdTimeStart and crowdTimeEnd are independent strings; nothing checks that both are
     * present or that the start comes before the end.
     */
    private String crowdTimeStart;
    private String crowdTimeEnd;
    private String deletedAt;
    private String creatorId;
    private String editorId;
    private String createdAt;
    private String updatedAt;
    private LineNew line;
    /**
     * backShift is a separate nested object that may be null, and nothing here links its fields
     * back to this record's id or lineId.
     */
    private BackShift backShift;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineShiftNumber(String lineShiftNumber) {
        this.lineShiftNumber = lineShiftNumber;
    }

    public String getLineShiftNumber() {
        return lineShiftNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public void setArrivedAt(String arrivedAt) {
        this.arrivedAt = arrivedAt;
    }

    public String getArrivedAt() {
        return arrivedAt;
    }

    public void setMinSeatsRule(String minSeatsRule) {
        this.minSeatsRule = minSeatsRule;
    }

    public String getMinSeatsRule() {
        return minSeatsRule;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getSeats() {
        return seats;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setPreSoldDays(String preSoldDays) {
        this.preSoldDays = preSoldDays;
    }

    public String getPreSoldDays() {
        return preSoldDays;
    }

    public void setSoldSeats(String soldSeats) {
        this.soldSeats = soldSeats;
    }

    public String getSoldSeats() {
        return soldSeats;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCrowdTimeStart(String crowdTimeStart) {
        this.crowdTimeStart = crowdTimeStart;
    }

    public String getCrowdTimeStart() {
        return crowdTimeStart;
    }

    public void setCrowdTimeEnd(String crowdTimeEnd) {
        this.crowdTimeEnd = crowdTimeEnd;
    }

    public String getCrowdTimeEnd() {
        return crowdTimeEnd;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public String getEditorId() {
        return editorId;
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
     * Takes LineNew, not Line, matching CrowdRouteDetailData rather than CrowdRecommend.
     */
    public void setLine(LineNew line) {
        this.line = line;
    }

    public LineNew getLine() {
        return line;
    }

    /**
     * Stores the reference as passed, so a caller that later edits that BackShift also changes
     * what getBackShift returns.
     */
    public void setBackShift(BackShift backShift) {
        this.backShift = backShift;
    }

    public BackShift getBackShift() {
        return backShift;
    }

}
