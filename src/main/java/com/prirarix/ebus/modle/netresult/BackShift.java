/*
 * Describes one shift on a line: identity, departure and arrival times, seat counts, prices,
 * presale days, a crowd time window, audit fields and a nested LineNew. Every scalar is a String,
 * including seats, soldSeats, prices and preSoldDays, while Batches holds seats, soldSeats and
 * price as ints. Arithmetic on these values therefore needs parsing first. The class has only
 * getter and setter pairs, none of which convert, validate or relate fields.
 */
package com.prirarix.ebus.modle.netresult;

public class BackShift {

    private String id;
    private String lineId;
    private String lineShiftNumber;
    private String status;
    private String departureAt;
    private String arrivedAt;
    /**
     * minSeatsRule is an opaque string, and nothing here reads a rule or a number out of it.
     */
    private String minSeatsRule;
    private String seats;
    /**
     * price and originPrice are both kept as text, and no rule here ties one to the other.
     */
    private String price;
    private String originPrice;
    private String preSoldDays;
    /**
     * Remaining seats need parsing, as in Integer.parseInt(seats) - Integer.parseInt(soldSeats):
     * "40" and "32" give 8. A null or non-numeric string makes parseInt throw, and nothing stops
     * soldSeats from exceeding seats.
     */
    private String soldSeats;
    private String creatorId;
    private String editorId;
    private String createdAt;
    private String updatedAt;
    /**
     * deletedAt sits beside createdAt and updatedAt. A non-null value is neither checked nor acted
     * on here.
     */
    private String deletedAt;
    /**
     * crowdTimeStart and crowdTimeEnd are separate strings, with no check that the start comes
     * before the end.
     */
    private String crowdTimeStart;
    private String crowdTimeEnd;
    /**
     * Extra, and LineNew below, are nested objects that stay null until set, so callers must check
     * before reading through them.
     */
    private Extra extra;
    private String description;
    private LineNew line;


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

    public void setLine(LineNew line) {
        this.line = line;
    }
    public LineNew getLine() {
        return line;
    }
}
