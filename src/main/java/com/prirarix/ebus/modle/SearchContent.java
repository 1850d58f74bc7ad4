/*
 * Carries a search between Android components as a Parcelable: from and to coordinates, start and
 * end names, a city and a pos coordinate pair, all stored as strings. writeToParcel and the Parcel
 * constructor must agree on one value order. CREATOR, also returned by getCREATOR, lets the
 * framework rebuild instances.
 */
package com.prirarix.ebus.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchContent implements Parcelable {
    /**
     * Coordinates are kept as strings, so no parsing or range check happens here; a caller that
     * needs numbers must convert them.
     */
    private String toLat;
    private String toLon;
    private String startName;
    private String fromLat;
    private String fromLon;
    private String endName;
    private String city;
    private String posLat;
    private String posLon;

    public SearchContent() {
    }

    public String getToLat() {
        return toLat;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public String getToLon() {
        return toLon;
    }

    public void setToLon(String toLon) {
        this.toLon = toLon;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getFromLat() {
        return fromLat;
    }

    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public String getFromLon() {
        return fromLon;
    }

    public void setFromLon(String fromLon) {
        this.fromLon = fromLon;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPosLat() {
        return posLat;
    }

    public void setPosLat(String posLat) {
        this.posLat = posLat;
    }

    public String getPosLon() {
        return posLon;
    }

    public void setPosLon(String posLon) {
        this.posLon = posLon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine strings in declaration order, starting with toLat and toLon. The Parcel
     * constructor reads by position, so reordering either side shifts every later field, for
     * example putting startName's value into fromLat.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toLat);
        dest.writeString(this.toLon);
        dest.writeString(this.startName);
        dest.writeString(this.fromLat);
        dest.writeString(this.fromLon);
        dest.writeString(this.endName);
        dest.writeString(this.city);
        dest.writeString(this.posLat);
        dest.writeString(this.posLon);
    }

    /**
     * Reads in writeToParcel's order; a null written with writeString comes back as null from
     * readString.
     */
    protected SearchContent(Parcel in) {
        this.toLat = in.readString();
        this.toLon = in.readString();
        this.startName = in.readString();
        this.fromLat = in.readString();
        this.fromLon = in.readString();
        this.endName = in.readString();
        this.city = in.readString();
        this.posLat = in.readString();
        this.posLon = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<SearchContent> CREATOR = new Creator<SearchContent>() {
        @Override
        public SearchContent createFromParcel(Parcel source) {
            return new SearchContent(source);
        }

        @Override
        public SearchContent[] newArray(int size) {
            return new SearchContent[size];
        }
    };

    /**
     * Returns the static CREATOR itself rather than a new creator.
     */
    public static Creator<SearchContent> getCREATOR() {
        return CREATOR;
    }
}
