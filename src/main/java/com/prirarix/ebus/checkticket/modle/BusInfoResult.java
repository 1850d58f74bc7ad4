/*
 * Small Parcelable holding a bus number and an id; id has a setter but no getter, so it is only
 * carried through parcels.
 */
package com.prirarix.ebus.checkticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bus of an old on-bus check result.
 */
public class BusInfoResult implements Parcelable {
    private String busNum;
    private String id;

    public BusInfoResult() {
    }

    /**
     * Reads busNum then id, the same order writeToParcel writes them.
     */
    protected BusInfoResult(Parcel in) {
        this.busNum = in.readString();
        this.id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.busNum);
        dest.writeString(this.id);
    }

    public static final Creator<BusInfoResult> CREATOR = new Creator<BusInfoResult>() {
        @Override
        public BusInfoResult createFromParcel(Parcel source) {
            return new BusInfoResult(source);
        }

        @Override
        public BusInfoResult[] newArray(int size) {
            return new BusInfoResult[size];
        }
    };

    public String getBusNum() {
        return busNum;
    }

    public void setBusNum(String busNum) {
        this.busNum = busNum;
    }

    public void setId(String id) {
        this.id = id;
    }
}
