/*
 * Parcelable line record with an id, two station names and a serial; only lineId has a getter, and
 * the other fields are set and carried through parcels.
 */
package com.prirarix.ebus.checkticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Line of an old on-bus check result.
 */
public class LineInfoResult implements Parcelable {
    private String lineId;
    private String startStation;
    private String endStation;
    private String serial;

    public LineInfoResult() {
    }

    /**
     * Reads lineId, startStation, endStation, serial in the order writeToParcel writes them; both
     * must change together.
     */
    protected LineInfoResult(Parcel in) {
        this.lineId = in.readString();
        this.startStation = in.readString();
        this.endStation = in.readString();
        this.serial = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lineId);
        dest.writeString(this.startStation);
        dest.writeString(this.endStation);
        dest.writeString(this.serial);
    }

    /**
     * Android uses this static CREATOR to rebuild the record from a parcel.
     */
    public static final Creator<LineInfoResult> CREATOR = new Creator<LineInfoResult>() {
        @Override
        public LineInfoResult createFromParcel(Parcel source) {
            return new LineInfoResult(source);
        }

        @Override
        public LineInfoResult[] newArray(int size) {
            return new LineInfoResult[size];
        }
    };

    /**
     * The only field read back through this class; the stations and serial have setters only.
     */
    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
