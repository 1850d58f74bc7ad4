/*
 * Holds a picked place (name, city, alias and coordinates), with setters to fill it and a Parcel
 * round trip to hand it between screens. The Parcel layout is three strings followed by two
 * doubles, and the reading constructor must follow that layout exactly.
 */
package com.prirarix.ebus.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place picked in the search screens. Built in the app (not from the server), stored as JSON in the
 * search history and passed back in an Intent.
 */
public class SearchResult implements Parcelable {
    private String name;
    private String city;
    private String alias;
    private double latitude;
    private double longitude;

    /**
     * Lets the object be built field by field through the setters; until then the strings are null
     * and the coordinates are 0.0.
     */
    public SearchResult() {
    }

    protected SearchResult(Parcel in) {
        // Same order as writeToParcel.
        name = in.readString();
        city = in.readString();
        alias = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, because readString returns null for what
        // writeString wrote as null.
        dest.writeString(name);
        dest.writeString(city);
        dest.writeString(alias);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
