/*
 * Holds one shift record as mutable fields, each with a getter and setter, and has no logic of its
 * own. Every scalar value is kept as a String, including ones that read as prices, seat counts,
 * day counts and times. Any caller doing arithmetic or comparison must parse them first. Nested
 * values hang off it: an Extra object and lists of Checkpoints, Batches, MonthPlans and WeekPlans.
 * Every field starts null until its setter runs, and setters store the given reference without
 * copying, so a list passed in or read out is shared with this object.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class Shifts {

    /**
     * Kept as a String rather than a boolean, so nothing here interprets its text; callers decide
     * what each value means.
     */
    private String backward;
    /**
     * A String with no parsing or currency handling here, so code that totals prices converts it
     * itself and must cope with null or non-numeric text.
     */
    private String defaultPrice;
    private String id;
    private String busTicketClassId;
    /**
     * departureAt and arrivedAt are plain Strings with no enforced format. Ordering them by text
     * comparison only works if every value uses the same fixed-width layout.
     */
    private String departureAt;
    private String status;
    private String busLineId;
    private String arrivedAt;
    private String weeklyShifts;
    private String busLineShiftNumber;
    /**
     * A String, not an int, so a seat count must be parsed before any arithmetic; null means never
     * set.
     */
    private String defaultSeats;
    private String description;
    private String preSaleDays;
    /**
     * validTimeStart and validTimeEnd are stored exactly as set, with no check that the start
     * precedes the end.
     */
    private String validTimeStart;
    private String validTimeEnd;
    private Extra extra;
    /**
     * A single String held apart from the checkpoints list below; setting one never fills or
     * updates the other.
     */
    private String busLineStopCheckpoints;
    /**
     * Null until set; this class draws no conclusion from whether it holds a value.
     */
    private String deletedAt;
    private String creatorId;
    private String editorId;
    private String createdAt;
    private String updatedAt;
    private List<Checkpoints> checkpoints;
    /**
     * batches and batchs are two separate fields of the same element type, each with its own
     * accessor pair. A list set through one pair is not visible through the other, so a reader
     * must use the pair that was actually filled.
     */
    private List<Batches> batches;
    private List<Batches> batchs;
    private List<MonthPlans> monthPlans;
    private List<WeekPlans> weekPlans;

    public void setBackward(String backward) {
        this.backward = backward;
    }

    public String getBackward() {
        return backward;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setBusTicketClassId(String busTicketClassId) {
        this.busTicketClassId = busTicketClassId;
    }

    public String getBusTicketClassId() {
        return busTicketClassId;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setBusLineId(String busLineId) {
        this.busLineId = busLineId;
    }

    public String getBusLineId() {
        return busLineId;
    }

    public void setArrivedAt(String arrivedAt) {
        this.arrivedAt = arrivedAt;
    }

    public String getArrivedAt() {
        return arrivedAt;
    }

    public void setWeeklyShifts(String weeklyShifts) {
        this.weeklyShifts = weeklyShifts;
    }

    public String getWeeklyShifts() {
        return weeklyShifts;
    }

    public void setBusLineShiftNumber(String busLineShiftNumber) {
        this.busLineShiftNumber = busLineShiftNumber;
    }

    public String getBusLineShiftNumber() {
        return busLineShiftNumber;
    }

    public void setDefaultSeats(String defaultSeats) {
        this.defaultSeats = defaultSeats;
    }

    public String getDefaultSeats() {
        return defaultSeats;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setPreSaleDays(String preSaleDays) {
        this.preSaleDays = preSaleDays;
    }

    public String getPreSaleDays() {
        return preSaleDays;
    }

    public void setValidTimeStart(String validTimeStart) {
        this.validTimeStart = validTimeStart;
    }

    public String getValidTimeStart() {
        return validTimeStart;
    }

    public void setValidTimeEnd(String validTimeEnd) {
        this.validTimeEnd = validTimeEnd;
    }

    public String getValidTimeEnd() {
        return validTimeEnd;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setBusLineStopCheckpoints(String busLineStopCheckpoints) {
        this.busLineStopCheckpoints = busLineStopCheckpoints;
    }

    public String getBusLineStopCheckpoints() {
        return busLineStopCheckpoints;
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
     * Returns the stored list itself, possibly null, so changes made through it are seen by every
     * holder of this object.
     */
    public List<Checkpoints> getCheckpoints() {
        return checkpoints;
    }

    public void setCheckpoints(List<Checkpoints> checkpoints) {
        this.checkpoints = checkpoints;
    }

    public List<Batches> getBatches() {
        return batches;
    }

    public void setBatches(List<Batches> batches) {
        this.batches = batches;
    }

    /**
     * Reads only the batchs field; it returns null when the list was stored through setBatches
     * instead.
     */
    public List<Batches> getBatchs() {
        return batchs;
    }

    public void setBatchs(List<Batches> batchs) {
        this.batchs = batchs;
    }

    public List<MonthPlans> getMonthPlans() {
        return monthPlans;
    }

    public void setMonthPlans(List<MonthPlans> monthPlans) {
        this.monthPlans = monthPlans;
    }

    public List<WeekPlans> getWeekPlans() {
        return weekPlans;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setWeekPlans(List<WeekPlans> weekPlans) {
        this.weekPlans = weekPlans;
    }

}
