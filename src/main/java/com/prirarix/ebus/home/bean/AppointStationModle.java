/*
 * Carries one bus-stop reservation request between Android components as a Parcelable: plain
 * fields hold the stop id, name, time, coordinates, passenger count, filter values, origin and
 * terminal area ids and a nested Departure. writeToParcel flattens the fields into a Parcel in a
 * fixed sequence. CREATOR rebuilds an instance through the Parcel constructor, which reads the
 * values back in that same sequence. Most fields are public; city and the area and team fields are
 * private behind getters and setters.
 */
package com.prirarix.ebus.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.ebus.modle.netresult.Departure;

/**
 * 预约班车请求model
 */

public class AppointStationModle implements Parcelable{

    public String id;
    public String name;
    public String time;
    public double latitude;
    public double longitude;
    public int passenger;
    private String city;
    public String supportTypes;
    public String lineTagId;
    public String endDate;
    public String locationId;
    public String mode;
    public String type;
    public Departure departure;
    private String terminalAreaId;//终点网点id
    private String terminalAreaName;//终点网点名称
    private String teamId;//班车id
    private String originAreaId;//起点网点id
    private String originAreaName;//起点网点名称

    public AppointStationModle() {
        super();
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Parcel reads are positional, so
     * each read must match the type and position of the corresponding write. A new field has to go
     * at the same spot in both methods, or every later value shifts into the wrong field.
     */
    protected AppointStationModle(Parcel in) {
        id = in.readString();
        name = in.readString();
        time = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        passenger = in.readInt();
        city = in.readString();
        supportTypes = in.readString();
        lineTagId = in.readString();
        endDate = in.readString();
        locationId = in.readString();
        mode = in.readString();
        type = in.readString();
        // The nested Departure is read with its own class loader so the Parcel can instantiate it;
        // a null written on the other side comes back as null.
        departure = in.readParcelable(Departure.class.getClassLoader());
        terminalAreaId = in.readString();
        terminalAreaName = in.readString();
        teamId = in.readString();
        originAreaId = in.readString();
        originAreaName = in.readString();
    }


    /**
     * Writes in exactly the order the Parcel constructor reads: the first three strings, then the
     * two coordinates as doubles and passenger as an int, then the filter strings, the Departure,
     * and finally the five area and team values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(passenger);
        dest.writeString(city);
        dest.writeString(supportTypes);
        dest.writeString(lineTagId);
        dest.writeString(endDate);
        dest.writeString(locationId);
        dest.writeString(mode);
        dest.writeString(type);
        dest.writeParcelable(departure, flags);
        dest.writeString(terminalAreaId);
        dest.writeString(terminalAreaName);
        dest.writeString(teamId);
        dest.writeString(originAreaId);
        dest.writeString(originAreaName);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray to allocate a typed array of the requested size.
     */
    public static final Creator<AppointStationModle> CREATOR = new Creator<AppointStationModle>() {
        @Override
        public AppointStationModle createFromParcel(Parcel in) {
            return new AppointStationModle(in);
        }

        @Override
        public AppointStationModle[] newArray(int size) {
            return new AppointStationModle[size];
        }
    };



}
