/*
 * Four integer settings and two strings of a departure. The Parcel layout is the four ints in
 * declaration order, then the two strings. The reading constructor and writeToParcel must list the
 * fields identically, or every later value lands in the wrong field.
 */
package com.prirarix.ebus.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable because Departure, which holds it, travels in Intents.
 */
public class DepartureData implements Parcelable {
    /**
     * The int fields stay 0 whenever the reply leaves them out.
     */
    private int step;
    private int limit;
    private int charterLimit;
    private int cycle;
    private String start;
    private String end;

    protected DepartureData(Parcel in) {
        // Same order as writeToParcel.
        step = in.readInt();
        limit = in.readInt();
        charterLimit = in.readInt();
        cycle = in.readInt();
        start = in.readString();
        end = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(step);
        dest.writeInt(limit);
        dest.writeInt(charterLimit);
        dest.writeInt(cycle);
        // writeString takes null and readString returns null for it, so a missing start or end
        // survives the round trip.
        dest.writeString(start);
        dest.writeString(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DepartureData> CREATOR = new Creator<DepartureData>() {
        @Override
        public DepartureData createFromParcel(Parcel in) {
            return new DepartureData(in);
        }

        @Override
        public DepartureData[] newArray(int size) {
            return new DepartureData[size];
        }
    };

    public int getStep() {
        return step;
    }

    public int getLimit() {
        return limit;
    }

    public int getCharterLimit() {
        return charterLimit;
    }

    public int getCycle() {
        return cycle;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
