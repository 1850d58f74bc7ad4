/*
 * Holds one record with schedule, seat, price and audit fields, plus a nested Extra and a nested
 * Line, each exposed through a paired getter and setter. Every property is a String or an object
 * reference. Counts, prices and timestamps included, none is parsed, validated or checked against
 * another, so each stays null until its setter runs. Setters store the given reference as is, and
 * getters hand that same reference back. A caller that edits a returned Extra or Line therefore
 * edits this record too.
 */
package com.prirarix.ebus.modle.netresult;

public class CrowdRecommend {

    private String id;
    private String lineId;
    private String lineShiftNumber;
    private String status;
    private String departureAt;
    private String arrivedAt;
    /**
     * seats and soldSeats are Strings, so any arithmetic, such as "40" minus "35" giving 5 free
     * places, needs the reader to parse them first and cope with null or non-numeric text.
     */
    private String minSeatsRule;
    private String seats;
    /**
     * price and originPrice are separate strings; nothing here compares them or requires one to be
     * at most the other, and Extra carries its own originPrice as well.
     */
    private String price;
    private String originPrice;
    private String preSoldDays;
    private String soldSeats;
    /**
     * The Extra is held by reference, not copied, so one Extra instance given to several records
     * is shared among them.
     */
    private Extra extra;
    private String description;
    private String crowdTimeStart;
    private String crowdTimeEnd;
    /**
     * deletedAt is only stored; no getter here treats a non-null value as hiding or excluding the
     * record.
     */
    private String deletedAt;
    private String creatorId;
    private String editorId;
    private String createdAt;
    private String updatedAt;
    /**
     * Typed as Line, whereas CrowdShift and CrowdRouteDetailData in this package use LineNew under
     * the same property name, so a line object cannot be passed straight from one of those records
     * into this one.
     */
    private Line line;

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

    public void setLine(Line line) {
        this.line = line;
    }

    public Line getLine() {
        return line;
    }

}
