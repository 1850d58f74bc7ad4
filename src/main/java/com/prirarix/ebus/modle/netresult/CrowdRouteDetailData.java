/*
 * Holds the detail of one record. It has the same schedule, seat, price and audit string fields as
 * CrowdRecommend, but no Extra, and adds a LineNew and two lists, checkpoints and stops. Values
 * are held exactly as given, with no parsing, ordering or checks between fields, and each begins
 * as null. The lists are stored and returned by reference. Adding to or removing from a list
 * obtained through getCheckpoints or getStops alters this object, and a null list is never
 * replaced by an empty one.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class CrowdRouteDetailData {

    private String id;
    private String lineId;
    private String lineShiftNumber;
    private String status;
    private String departureAt;
    private String arrivedAt;
    private String minSeatsRule;
    /**
     * seats and soldSeats stay strings; turning them into numbers, and handling null or
     * non-numeric text, falls to whoever reads them.
     */
    private String seats;
    private String price;
    private String originPrice;
    private String preSoldDays;
    private String soldSeats;
    private String description;
    private String crowdTimeStart;
    private String crowdTimeEnd;
    private String deletedAt;
    private String creatorId;
    private String editorId;
    private String createdAt;
    private String updatedAt;
    /**
     * Uses LineNew rather than the Line type held by CrowdRecommend, so a Line cannot be assigned
     * here.
     */
    private LineNew line;
    /**
     * checkpoints holds Checkpoints items and stops holds Stop items; the two lists are
     * independent, and nothing ties an entry in one to an entry in the other or keeps their sizes
     * equal.
     */
    private List<Checkpoints> checkpoints;
    private List<Stop> stops;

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
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here;
     * passing null clears the field.
     */
    public void setCheckpoints(List<Checkpoints> checkpoints) {
        this.checkpoints = checkpoints;
    }

    public List<Checkpoints> getCheckpoints() {
        return checkpoints;
    }

    public void setLine(LineNew line) {
        this.line = line;
    }

    public LineNew getLine() {
        return line;
    }

    /**
     * Returns the stored list, or null if setStops was never called, so code iterating it must
     * check for null first.
     */
    public List<Stop> getStops() {
        return stops;
    }

    public void setStops(List<Stop> stops) {
        this.stops = stops;
    }
}
