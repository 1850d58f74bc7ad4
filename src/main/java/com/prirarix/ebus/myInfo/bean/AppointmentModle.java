/*
 * One appointment carried between screens as a Parcelable, with setters for filling it field by
 * field. The Parcel constructor and writeToParcel each walk all twenty-six fields in one fixed
 * order. The reader has no field names to go on, so adding, removing or moving a field means
 * changing both methods at the same position. imageUrl, latitude and longitude have no setters, so
 * within this class they are assigned only in the Parcel constructor.
 */
package com.prirarix.ebus.myInfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of my appointments or appointment orders (list row and result screen). Not home.bean.AppointmentModle.
 */
public class AppointmentModle implements Parcelable {
    private String id;
    private String type;
    private boolean order;
    /**
     * This is a String returned through isOldAppoint, so despite that getter's name callers get
     * text, not a boolean.
     */
    private String oldAppoint;
    private String state;
    private String startStation;
    private String endStation;
    private String time;
    private boolean onTime;
    /**
     * floatTime is a String here, unlike the FloatTime object inside Departure.
     */
    private String floatTime;
    /**
     * number and leftTime are ints and start at 0 in a freshly built object.
     */
    private int number;
    private int leftTime;
    private String city;
    private String originSiteId;
    private String terminalSiteId;
    private String lineTagId;
    /**
     * passenger and price are strings, so any sums must parse them first.
     */
    private String passenger;
    private String driverName;
    private String carType;
    private String plateNumber;
    private String phoneNumber;
    private String price;
    private String outTradeNo;
    private String imageUrl;
    /**
     * These stay 0.0 in an object made with the empty constructor, because no setter assigns them.
     */
    private double latitude;
    private double longitude;

    /**
     * Used when the object is filled through the setters; until set, every field is null, false or
     * 0.
     */
    public AppointmentModle() {
    }

    /**
     * Reads in the same sequence that writeToParcel writes: a byte is read only where a boolean
     * was written, and the two doubles come last. Any mismatch shifts every later value into the
     * wrong field.
     */
    protected AppointmentModle(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.order = in.readByte() != 0;
        this.oldAppoint = in.readString();
        this.state = in.readString();
        this.startStation = in.readString();
        this.endStation = in.readString();
        this.time = in.readString();
        this.onTime = in.readByte() != 0;
        this.floatTime = in.readString();
        this.number = in.readInt();
        this.leftTime = in.readInt();
        this.city = in.readString();
        this.originSiteId = in.readString();
        this.terminalSiteId = in.readString();
        this.lineTagId = in.readString();
        this.passenger = in.readString();
        this.driverName = in.readString();
        this.carType = in.readString();
        this.plateNumber = in.readString();
        this.phoneNumber = in.readString();
        this.price = in.readString();
        this.outTradeNo = in.readString();
        this.imageUrl = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, which also accepts null, so unset fields come back as
        // null.
        dest.writeString(this.id);
        dest.writeString(this.type);
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader turns any
        // non-zero byte back into true.
        dest.writeByte(this.order ? (byte) 1 : (byte) 0);
        dest.writeString(this.oldAppoint);
        dest.writeString(this.state);
        dest.writeString(this.startStation);
        dest.writeString(this.endStation);
        dest.writeString(this.time);
        dest.writeByte(this.onTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.floatTime);
        dest.writeInt(this.number);
        dest.writeInt(this.leftTime);
        dest.writeString(this.city);
        dest.writeString(this.originSiteId);
        dest.writeString(this.terminalSiteId);
        dest.writeString(this.lineTagId);
        dest.writeString(this.passenger);
        dest.writeString(this.driverName);
        dest.writeString(this.carType);
        dest.writeString(this.plateNumber);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.price);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.imageUrl);
        // The two doubles come last, after imageUrl, both here and in the reader.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Android looks up this static field by name to rebuild the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<AppointmentModle> CREATOR = new Creator<AppointmentModle>() {
        @Override
        public AppointmentModle createFromParcel(Parcel source) {
            return new AppointmentModle(source);
        }

        @Override
        public AppointmentModle[] newArray(int size) {
            return new AppointmentModle[size];
        }
    };

    /**
     * "0" school carpool, "1" carpool.
     */
    public String isOldAppoint() {
        return oldAppoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOrder() {
        return order;
    }

    public void setOrder(boolean order) {
        this.order = order;
    }

    /**
     * This setter pairs with isOldAppoint; there is no getOldAppoint.
     */
    public void setOldAppoint(String oldAppoint) {
        this.oldAppoint = oldAppoint;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOnTime() {
        return onTime;
    }

    public void setOnTime(boolean onTime) {
        this.onTime = onTime;
    }

    public String getFloatTime() {
        return floatTime;
    }

    public void setFloatTime(String floatTime) {
        this.floatTime = floatTime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOriginSiteId() {
        return originSiteId;
    }

    public void setOriginSiteId(String originSiteId) {
        this.originSiteId = originSiteId;
    }

    public String getTerminalSiteId() {
        return terminalSiteId;
    }

    public void setTerminalSiteId(String terminalSiteId) {
        this.terminalSiteId = terminalSiteId;
    }

    public String getLineTagId() {
        return lineTagId;
    }

    public void setLineTagId(String lineTagId) {
        this.lineTagId = lineTagId;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * No setter exists for imageUrl, latitude or longitude, so outside the Parcel path these
     * getters return null or 0.0.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
