/*
 * Wraps one DepartureData and one FloatTime for an origin site. Gson fills it from the server's
 * JSON, and it also travels between Android components as a Parcelable. Both parts are nested
 * Parcelables, so the Parcel constructor and writeToParcel must stay in step with each other.
 */
package com.prirarix.ebus.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Departure implements Parcelable {
    private DepartureData data;
    /**
     * The reply key is "float", which is a Java keyword, so the annotation maps it onto this
     * differently named field.
     */
    @SerializedName("float")
    private FloatTime floatTime;

    protected Departure(Parcel in) {
        // Same order as writeToParcel: data, then floatTime.
        data = in.readParcelable(DepartureData.class.getClassLoader());
        floatTime = in.readParcelable(FloatTime.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(floatTime, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Departure> CREATOR = new Creator<Departure>() {
        @Override
        public Departure createFromParcel(Parcel in) {
            return new Departure(in);
        }

        @Override
        public Departure[] newArray(int size) {
            return new Departure[size];
        }
    };

    public DepartureData getData() {
        return data;
    }

    public FloatTime getFloatTime() {
        return floatTime;
    }
}
