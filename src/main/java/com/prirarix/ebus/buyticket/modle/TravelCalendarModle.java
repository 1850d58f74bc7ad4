/*
 * Holds one travel calendar entry's time string, status string and isEmpty flag with plain
 * accessors, and implements Parcelable.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TravelCalendarModle implements Parcelable {
    private String time;

    private String status;

    /**
     * Defaults to false when built with the no-argument constructor.
     */
    private boolean isEmpty;

    public TravelCalendarModle() {
    }

    /**
     * Reads time, then status, then the flag as a byte where any nonzero value means true,
     * matching writeToParcel's order.
     */
    protected TravelCalendarModle(Parcel in) {
        time = in.readString();
        status = in.readString();
        isEmpty = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(status);
        // Encodes the flag as 1 or 0, which the constructor reads back with a nonzero test.
        dest.writeByte((byte) (isEmpty ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TravelCalendarModle> CREATOR = new Creator<TravelCalendarModle>() {
        @Override
        public TravelCalendarModle createFromParcel(Parcel in) {
            return new TravelCalendarModle(in);
        }

        @Override
        public TravelCalendarModle[] newArray(int size) {
            return new TravelCalendarModle[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

}
