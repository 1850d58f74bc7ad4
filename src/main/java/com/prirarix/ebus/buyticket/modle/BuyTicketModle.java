/*
 * Carries one ticket purchase's start and end station names, departure time, a data string and a
 * scan result, all as plain strings with getters and setters. It implements Android's Parcelable
 * so the whole set can be passed between components as one object.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyTicketModle implements Parcelable {

    private String startStationName;
    private String endStationName;
    private String departureTime;
    private String data;

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public BuyTicketModle() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. scanResult is
     * declared last in the class but is still the fifth value read. Any new field must be added at
     * the same position in both methods.
     */
    protected BuyTicketModle(Parcel in) {
        startStationName = in.readString();
        endStationName = in.readString();
        departureTime = in.readString();
        data = in.readString();
        scanResult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startStationName);
        dest.writeString(endStationName);
        dest.writeString(departureTime);
        dest.writeString(data);
        dest.writeString(scanResult);
    }

    public static final Creator<BuyTicketModle> CREATOR = new Creator<BuyTicketModle>() {
        @Override
        public BuyTicketModle createFromParcel(Parcel in) {
            return new BuyTicketModle(in);
        }

        @Override
        public BuyTicketModle[] newArray(int size) {
            return new BuyTicketModle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private String scanResult;

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public String getScanResult() {
        return scanResult;
    }
}
