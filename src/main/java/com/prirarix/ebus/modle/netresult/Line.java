/*
 * Holds one line record with area, status, title, origin and terminal areas, line number, weight,
 * an Extra and audit fields, each set and read through plain accessors. Every field is a String or
 * an Extra reference that starts as null. None is parsed or checked, so numeric-looking values
 * such as weight stay text.
 */
package com.prirarix.ebus.modle.netresult;

public class Line {

    private String id;
    /**
     * areaLocationId is an id string only; no area object is resolved or held here.
     */
    private String areaLocationId;
    private String status;
    private String title;
    /**
     * originArea and terminalArea are independent strings; nothing requires them to be filled in
     * or to differ.
     */
    private String originArea;
    private String terminalArea;
    private String lineNumber;
    /**
     * weight is a string, so sorting lines by it as text puts "10" before "9"; numeric ordering
     * needs parsing first.
     */
    private String weight;
    /**
     * The Extra is shared by reference with whoever set it, so edits made through getExtra reach
     * this line as well.
     */
    private Extra extra;
    private String description;
    private String remark;
    /**
     * deletedAt is kept as text only; a non-null value changes nothing any getter here returns.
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

    public void setAreaLocationId(String areaLocationId) {
        this.areaLocationId = areaLocationId;
    }

    public String getAreaLocationId() {
        return areaLocationId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOriginArea(String originArea) {
        this.originArea = originArea;
    }

    public String getOriginArea() {
        return originArea;
    }

    public void setTerminalArea(String terminalArea) {
        this.terminalArea = terminalArea;
    }

    public String getTerminalArea() {
        return terminalArea;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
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
