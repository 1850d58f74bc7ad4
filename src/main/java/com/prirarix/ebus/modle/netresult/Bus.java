/*
 * Holds one bus record as a mutable bean: every field is private and reached only through a
 * matching setter and getter that store or return the reference unchanged, with no validation,
 * copying or defaults. Identifiers, the seat count and the timestamps are all kept as strings, so
 * any numeric or date handling falls to the caller. The nested Extra object is shared by
 * reference, so changes made through getExtra are seen by every holder of this Bus.
 */
package com.prirarix.ebus.modle.netresult;

public class Bus {
    private String id;
    private String busCompanyId;
    private String busTypeId;
    private String defaultBusDriverId;
    private String title;
    private String plateNumber;
    /**
     * Kept as text rather than a number, so a caller doing seat arithmetic must parse it and
     * handle a null or non-numeric value itself.
     */
    private String availableSeats;
    private Extra extra;
    /**
     * Stays null unless setDeletedAt is called, and no method in this class reads it to change
     * behaviour.
     */
    private String deletedAt;
    private String creatorId;
    private String editorId;
    private String createdAt;
    private String updatedAt;

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setBusCompanyId(String busCompanyId) {
        this.busCompanyId = busCompanyId;
    }
    public String getBusCompanyId() {
        return busCompanyId;
    }

    public void setBusTypeId(String busTypeId) {
        this.busTypeId = busTypeId;
    }
    public String getBusTypeId() {
        return busTypeId;
    }

    public void setDefaultBusDriverId(String defaultBusDriverId) {
        this.defaultBusDriverId = defaultBusDriverId;
    }
    public String getDefaultBusDriverId() {
        return defaultBusDriverId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    public String getPlateNumber() {
        return plateNumber;
    }

    public void setAvailableSeats(String availableSeats) {
        this.availableSeats = availableSeats;
    }
    public String getAvailableSeats() {
        return availableSeats;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }
    public Extra getExtra() {
        return extra;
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

}
