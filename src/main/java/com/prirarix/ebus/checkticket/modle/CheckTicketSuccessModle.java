/*
 * Parcelable bundle of everything the check result screens show, filled through setters from a
 * check reply and passed as an Intent extra. The constructor and writeToParcel must keep the same
 * field order, with remainTicket as the one int at the end. getMonthDay turns the stored date into
 * short display text.
 */
package com.prirarix.ebus.checkticket.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What the check-success / check-fail screens show ("CHECK_SUCCESS" / "CHECK_FAIL" extras). state is the check reply state; tag "0" office/theme, "3" train bus, "4" dynamic line.
 */
public class CheckTicketSuccessModle implements Parcelable {
    /**
     * Several fields (price, randomTip, ticketId, lineName, interval, checkPointTime, city,
     * batchId) have setters but no getters; here they are only written into parcels.
     */
    private String startStation;
    private String endStation;
    private String busNum;
    private String startTime;
    private String endTime;
    private String time;
    private String price;
    private String randomTip;
    private String ticketId;
    private String lineName;
    private String plateNumber;
    private String tag;
    private String interval;
    private String checkPointTime;
    private String city;
    private String number;
    /**
     * state holds the check reply state and decides which screen reads this model.
     */
    private String state;
    private String batchId;
    private String scanResult;
    private String lineId;
    /**
     * An int, written last with writeInt; any field added after it must be added at the same place
     * on both sides.
     */
    private int remainTicket;

    public CheckTicketSuccessModle() {
    }

    /**
     * Reads in the same order writeToParcel writes; a field added on one side only shifts every
     * later value into the wrong member.
     */
    protected CheckTicketSuccessModle(Parcel in) {
        this.startStation = in.readString();
        this.endStation = in.readString();
        this.busNum = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.time = in.readString();
        this.price = in.readString();
        this.randomTip = in.readString();
        this.ticketId = in.readString();
        this.lineName = in.readString();
        this.plateNumber = in.readString();
        this.tag = in.readString();
        this.interval = in.readString();
        this.checkPointTime = in.readString();
        this.city = in.readString();
        this.number = in.readString();
        this.state = in.readString();
        this.batchId = in.readString();
        this.scanResult = in.readString();
        this.lineId = in.readString();
        this.remainTicket = in.readInt();
    }

    /**
     * Zero: no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startStation);
        dest.writeString(this.endStation);
        dest.writeString(this.busNum);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.time);
        dest.writeString(this.price);
        dest.writeString(this.randomTip);
        dest.writeString(this.ticketId);
        dest.writeString(this.lineName);
        dest.writeString(this.plateNumber);
        dest.writeString(this.tag);
        dest.writeString(this.interval);
        dest.writeString(this.checkPointTime);
        dest.writeString(this.city);
        dest.writeString(this.number);
        dest.writeString(this.state);
        dest.writeString(this.batchId);
        dest.writeString(this.scanResult);
        dest.writeString(this.lineId);
        dest.writeInt(this.remainTicket);
    }

    /**
     * Android looks up this static CREATOR to rebuild the model from an Intent extra.
     */
    public static final Creator<CheckTicketSuccessModle> CREATOR = new Creator<CheckTicketSuccessModle>() {
        @Override
        public CheckTicketSuccessModle createFromParcel(Parcel source) {
            return new CheckTicketSuccessModle(source);
        }

        @Override
        public CheckTicketSuccessModle[] newArray(int size) {
            return new CheckTicketSuccessModle[size];
        }
    };
    /**
     * time is "yyyy-MM-dd"; gives "MM月dd日" like TicketInfo.getMonthDay, or null for another shape.
     */
    public String getMonthDay() {
        // A null or empty time gives null before any split.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Splitting on '-' gives year, month and day in arr[0..2]; the month and day text is used
        // as is, leading zeros included.
        String[] arr = time.split("-");
        // Parts past the third are ignored, so "a-b-c-d" gives "b月c日"; a string with fewer than
        // two dashes gives null.
        if (arr.length >= 3) {
            return arr[1] + "月" + arr[2] + "日";
        }
        return null;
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

    public String getBusNum() {
        return busNum;
    }

    public void setBusNum(String busNum) {
        this.busNum = busNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * price is kept as text as given, not converted here; formatting is left to the screen.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setRandomTip(String randomTip) {
        this.randomTip = randomTip;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setCheckPointTime(String checkPointTime) {
        this.checkPointTime = checkPointTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public int getRemainTicket() {
        return remainTicket;
    }

    /**
     * remainTicket comes straight from the caller; no range check is done here.
     */
    public void setRemainTicket(int remainTicket) {
        this.remainTicket = remainTicket;
    }
}
