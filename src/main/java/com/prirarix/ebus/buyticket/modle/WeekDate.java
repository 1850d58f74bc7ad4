/*
 * Parcelable model of one week plan, so plan lists can travel between screens in Intents or
 * Bundles. The no-arg constructor and setters let code build items and change status or click as
 * the user picks weeks.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One week plan in the week-ticket picker (time is the plan title). status: "0" sold out, "1" bought, "2" selectable; click "1" = chosen; price in fen.
 */
public class WeekDate implements Parcelable {
    private String time;
    private String planId;
    /**
     * price is an int, written with writeInt, unlike the string amounts in the order models.
     */
    private int price;
    private String startAt;
    private String endAt;
    private String status;
    private String click;

    public WeekDate() {
    }

    /**
     * The read order must match writeToParcel field for field; a change on one side shifts every
     * later field.
     */
    protected WeekDate(Parcel in) {
        this.time = in.readString();
        this.planId = in.readString();
        this.price = in.readInt();
        this.startAt = in.readString();
        this.endAt = in.readString();
        this.status = in.readString();
        this.click = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.planId);
        dest.writeInt(this.price);
        dest.writeString(this.startAt);
        dest.writeString(this.endAt);
        dest.writeString(this.status);
        dest.writeString(this.click);
    }

    /**
     * Android finds this static CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<WeekDate> CREATOR = new Creator<WeekDate>() {
        @Override
        public WeekDate createFromParcel(Parcel source) {
            return new WeekDate(source);
        }

        @Override
        public WeekDate[] newArray(int size) {
            return new WeekDate[size];
        }
    };

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
