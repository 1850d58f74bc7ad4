/*
 * Holds the query parameters for finding buses to a chosen destination and passes them between
 * Android components as a Parcelable. It keeps start and end names, ids and coordinates as
 * strings, plus the passenger count, filter fields, a paging start index, area ids and a list of
 * Departure results. All state is private and goes through getters and setters that do no
 * validation. writeToParcel and the Parcel constructor form a matched pair: the constructor reads
 * each value back in the exact order it was written, and CREATOR calls that constructor when
 * Android unparcels the object.
 */
package com.prirarix.ebus.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.ebus.modle.netresult.Departure;

import java.util.List;

/**
 * 开往我的目的地请求相关
 */

public class AppointmentModle implements Parcelable{
    private String startName;
    private String startLatitude;//经纬度
    private String startLongitude;//经纬度
    private String endName;
    private String endLatitude;//经纬度
    private String endLongitude;//经纬度
    private String startId;
    private String endId;
    private String type;
    private List<Departure> dataList;
    private int passenger;
    private String locationId;//下车站信息过滤字段
    private String supportTypes; // 支持的类型，1：普通，2：专车，如有多个值以逗号分割
    private String lineTagId;// 线路id，不需要过滤时可以为空
    private String endDate;//结束时间 yyyy-MM-dd
    private String startType; // 0 : 查询班次信息, 1 : 查询出发站, 其他: 查询到达站, 如1,2选择查询出发站并从指定城市开始查起
    private String terminalAreaId;//终点网点id
    private String terminalAreaName;//终点网点名称
    private String teamId;//班车id
    private int startIndex;//开始下标
    private String originAreaId;//起点网点id
    private String originAreaName;//起点网点名称
    private String departureAt;//当前时刻

    /**
     * The read order differs from the order the fields are declared in: startId and endId come
     * first, then names and coordinates, then ids and filters, with dataList and departureAt last.
     * It must stay identical to writeToParcel, because a reordered or missing read shifts every
     * later value into the wrong field.
     */
    protected AppointmentModle(Parcel in) {
        startId = in.readString();
        endId = in.readString();
        startName = in.readString();
        startLatitude = in.readString();
        startLongitude = in.readString();
        endName = in.readString();
        endLatitude = in.readString();
        endLongitude = in.readString();
        type = in.readString();
        // passenger and startIndex are the only ints in the stream; reading either one with
        // readString would throw every later value out of step.
        passenger = in.readInt();
        locationId = in.readString();
        supportTypes = in.readString();
        lineTagId = in.readString();
        endDate = in.readString();
        startType = in.readString();
        terminalAreaId = in.readString();
        terminalAreaName = in.readString();
        teamId = in.readString();
        startIndex = in.readInt();
        originAreaId = in.readString();
        originAreaName = in.readString();
        // Rebuilds the Departure list with Departure.CREATOR to match writeTypedList on the write
        // side; a null list written there comes back as null.
        dataList = in.createTypedArrayList(Departure.CREATOR);
        departureAt = in.readString();
    }


    /**
     * Writes each value in the order the Parcel constructor expects. dataList goes through
     * writeTypedList, so each Departure is flattened by its own writeToParcel and no class name is
     * stored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startId);
        dest.writeString(endId);
        dest.writeString(startName);
        dest.writeString(startLatitude);
        dest.writeString(startLongitude);
        dest.writeString(endName);
        dest.writeString(endLatitude);
        dest.writeString(endLongitude);
        dest.writeString(type);
        dest.writeInt(passenger);
        dest.writeString(locationId);
        dest.writeString(supportTypes);
        dest.writeString(lineTagId);
        dest.writeString(endDate);
        dest.writeString(startType);
        dest.writeString(terminalAreaId);
        dest.writeString(terminalAreaName);
        dest.writeString(teamId);
        dest.writeInt(startIndex);
        dest.writeString(originAreaId);
        dest.writeString(originAreaName);
        dest.writeTypedList(dataList);
        dest.writeString(departureAt);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * No-argument constructor for building a request field by field through the setters; every
     * field starts as null, or 0 for passenger and startIndex.
     */
    public AppointmentModle() {
        super();
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<Departure> getDataList() {
        return dataList;
    }

    public void setDataList(List<Departure> dataList) {
        this.dataList = dataList;
    }

    public int getPassenger() {
        return passenger;
    }

    public void setPassenger(int passenger) {
        this.passenger = passenger;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setSupportTypes(String supportTypes) {
        this.supportTypes = supportTypes;
    }

    public String getSupportTypes() {
        return supportTypes;
    }

    /**
     * Both setlineTagId and setLineTagId write the same lineTagId field.
     */
    public void setlineTagId(String lineTagId) {
        this.lineTagId = lineTagId;
    }

    public String getLineTagId() {
        return lineTagId;
    }

    public void setLineTagId(String lineTagId) {
        this.lineTagId = lineTagId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public String getTerminalAreaId() {
        return terminalAreaId;
    }

    public void setTerminalAreaId(String terminalAreaId) {
        this.terminalAreaId = terminalAreaId;
    }

    public String getTerminalAreaName() {
        return terminalAreaName;
    }

    public void setTerminalAreaName(String terminalAreaName) {
        this.terminalAreaName = terminalAreaName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getOriginAreaId() {
        return originAreaId;
    }

    public void setOriginAreaId(String originAreaId) {
        this.originAreaId = originAreaId;
    }

    public String getOriginAreaName() {
        return originAreaName;
    }

    public void setOriginAreaName(String originAreaName) {
        this.originAreaName = originAreaName;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray to allocate a typed array of the given size.
     */
    public static final Creator<AppointmentModle> CREATOR = new Creator<AppointmentModle>() {
        @Override
        public AppointmentModle createFromParcel(Parcel in) {
            return new AppointmentModle(in);
        }

        @Override
        public AppointmentModle[] newArray(int size) {
            return new AppointmentModle[size];
        }
    };
}
