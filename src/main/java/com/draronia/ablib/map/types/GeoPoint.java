/*
 * A Location subclass built from two coordinates, with its own CREATOR so reading it from a Parcel
 * gives a GeoPoint.
 */
package com.draronia.ablib.map.types;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude/longitude pair usable wherever a Location is expected. It parcels only the two
 * coordinates.
 */
public class GeoPoint extends Location {

    public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first double read is the latitude,
            // matching the write order in writeToParcel.
            return new GeoPoint(source.readDouble(), source.readDouble());
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };

    public GeoPoint(double latitude, double longitude) {
        super("");
        setLatitude(latitude);
        setLongitude(longitude);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the two coordinates are written, so any other Location field set on the point, such
        // as time or accuracy, is lost in transit.
        dest.writeDouble(getLatitude());
        dest.writeDouble(getLongitude());
    }
}
