/*
 * Models one scheduled bus line shift and lets Android pass it between components as a Parcelable.
 * Most values are Strings set and read through plain accessors. Three object fields sit alongside
 * them: an Extra, a list of Checkpoints and a LineNew. Parcelling goes through writeToParcel and
 * the protected Parcel constructor, which must stay in step: both handle the same 21 String fields
 * in the same order. The object fields and lineShiftNumber are outside that sequence.
 */
package com.prirarix.ebus.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/***
 * 线路班次
 */
public class Shift implements Parcelable {
    // "id":,
    private String id;
    // "busLineId": "查询车次的时候需要",
    private String busLineId;
    // "busTicketClassId": ,
    private String busTicketClassId;
    // "busLineShiftNumber":  //查询班次的时候需要,
    private String lineShiftNumber;
    /**
     * This field, not lineShiftNumber above, is the one written to and read from the parcel; the
     * two are stored and accessed independently.
     */
    private String busLineShiftNumber;
    // "status": -1删除，0待发布，1发布,
    private String status;
    // "backward": 是否往返线路,
    private String backward;
    // "departureAt": 24:00,
    private String departureAt;
    // "arrivedAt": 24:00,
    private String arrivedAt;
    // "defaultPrice": 基准价格分,
    private String defaultPrice;
    // "defaultSeats": 车辆固定座位数,
    private String defaultSeats;
    // "description": 描述Description,
    private String description;
    // "preSaleDays": 提前发售天数,
    private String preSaleDays;
    // "validTimeStart":,//有效期起始时间
    private String validTimeStart;
    // "validTimeEnd": //有效期结束时间,
    private String validTimeEnd;
    // "weeklyShifts": [已排周几生效],
    private String weeklyShifts;
    //    "extra": {   }//拓展字段
    private Extra extra;
    // "busLineStopCheckpoints": "站点JSON 残根据创建作临时版本"
    private String busLineStopCheckpoints;
    /**
     * Kept beside the raw busLineStopCheckpoints string, and no code here converts one into the
     * other; only the string is parcelled.
     */
    private List<Checkpoints> checkpoints; //站点JSON
    // "deletedAt":,
    private String deletedAt;
    // "creatorId": ,
    private String creatorId;
    // "editorId": ,
    private String editorId;
    // "createdAt": 创建时间,
    private String createdAt;
    // "updatedAt": 更新时间
    private String updatedAt;
    /**
     * Like extra and checkpoints, this object is not written to the parcel, so a copy rebuilt by
     * CREATOR leaves it null.
     */
    private LineNew line;

    /**
     * Reads fields with readString in exactly the order writeToParcel writes them, since a Parcel
     * carries no field names. Inserting, removing or reordering a line on one side without the
     * other shifts every later value into the wrong field.
     */
    protected Shift(Parcel in) {
        id = in.readString();
        busLineId = in.readString();
        busTicketClassId = in.readString();
        busLineShiftNumber = in.readString();
        status = in.readString();
        backward = in.readString();
        departureAt = in.readString();
        arrivedAt = in.readString();
        defaultPrice = in.readString();
        defaultSeats = in.readString();
        description = in.readString();
        preSaleDays = in.readString();
        validTimeStart = in.readString();
        validTimeEnd = in.readString();
        weeklyShifts = in.readString();
        busLineStopCheckpoints = in.readString();
        deletedAt = in.readString();
        creatorId = in.readString();
        editorId = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    /**
     * Android rebuilds Shift objects through this public static CREATOR field. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<Shift> CREATOR = new Creator<Shift>() {
        @Override
        public Shift createFromParcel(Parcel in) {
            return new Shift(in);
        }

        @Override
        public Shift[] newArray(int size) {
            return new Shift[size];
        }
    };

    /**
     * Returns 0, declaring no file descriptors among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(busLineId);
        dest.writeString(busTicketClassId);
        dest.writeString(busLineShiftNumber);
        dest.writeString(status);
        dest.writeString(backward);
        dest.writeString(departureAt);
        dest.writeString(arrivedAt);
        dest.writeString(defaultPrice);
        dest.writeString(defaultSeats);
        dest.writeString(description);
        dest.writeString(preSaleDays);
        dest.writeString(validTimeStart);
        dest.writeString(validTimeEnd);
        dest.writeString(weeklyShifts);
        dest.writeString(busLineStopCheckpoints);
        dest.writeString(deletedAt);
        dest.writeString(creatorId);
        dest.writeString(editorId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    /**
     * Setters here only assign and none validates format, so status, prices, seats and times are
     * whatever strings the caller passed, including null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }


    public void setBusLineId(String busLineId) {
        this.busLineId = busLineId;
    }

    public String getBusLineId() {
        return this.busLineId;
    }

    public void setBusTicketClassId(String busTicketClassId) {
        this.busTicketClassId = busTicketClassId;
    }

    public String getBusTicketClassId() {
        return this.busTicketClassId;
    }

    public void setBusLineShiftNumber(String busLineShiftNumber) {
        this.busLineShiftNumber = busLineShiftNumber;
    }

    public String getBusLineShiftNumber() {
        return this.busLineShiftNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setBackward(String backward) {
        this.backward = backward;
    }

    public String getBackward() {
        return this.backward;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getDepartureAt() {
        return this.departureAt;
    }

    public void setArrivedAt(String arrivedAt) {
        this.arrivedAt = arrivedAt;
    }

    public String getArrivedAt() {
        return this.arrivedAt;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getDefaultPrice() {
        return this.defaultPrice;
    }

    public void setDefaultSeats(String defaultSeats) {
        this.defaultSeats = defaultSeats;
    }

    public String getDefaultSeats() {
        return this.defaultSeats;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setPreSaleDays(String preSaleDays) {
        this.preSaleDays = preSaleDays;
    }

    public String getPreSaleDays() {
        return this.preSaleDays;
    }

    public void setValidTimeStart(String validTimeStart) {
        this.validTimeStart = validTimeStart;
    }

    public String getValidTimeStart() {
        return this.validTimeStart;
    }

    public void setValidTimeEnd(String validTimeEnd) {
        this.validTimeEnd = validTimeEnd;
    }

    public String getValidTimeEnd() {
        return this.validTimeEnd;
    }

    public void setWeeklyShifts(String weeklyShifts) {
        this.weeklyShifts = weeklyShifts;
    }

    public String getWeeklyShifts() {
        return this.weeklyShifts;
    }

    /**
     * extra is replaced by reference; it is held in memory only and absent from the parcelled
     * form.
     */
    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Extra getExtra() {
        return this.extra;
    }

    /**
     * Changing this string does not refresh the checkpoints list, and setting checkpoints does not
     * rewrite this string.
     */
    public void setBusLineStopCheckpoints(String busLineStopCheckpoints) {
        this.busLineStopCheckpoints = busLineStopCheckpoints;
    }

    public String getBusLineStopCheckpoints() {
        return this.busLineStopCheckpoints;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getDeletedAt() {
        return this.deletedAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorId() {
        return this.creatorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public String getEditorId() {
        return this.editorId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    /**
     * Stores the reference as given; no link to busLineId is checked.
     */
    public void setLine(LineNew line) {
        this.line = line;
    }

    public LineNew getLine() {
        return line;
    }

    /**
     * Returns the list object held, possibly null, not a copy; edits made through it change this
     * Shift.
     */
    public List<Checkpoints> getCheckpoints() {
        return checkpoints;
    }

    public void setCheckpoints(List<Checkpoints> checkpoints) {
        this.checkpoints = checkpoints;
    }

    /**
     * Separate from getBusLineShiftNumber; this value does not survive parcelling.
     */
    public String getLineShiftNumber() {
        return lineShiftNumber;
    }

    public void setLineShiftNumber(String lineShiftNumber) {
        this.lineShiftNumber = lineShiftNumber;
    }
}
