/*
 * Parcelable, read-only model of an order to confirm: stations, times, ticket count, two prices,
 * tag, workflow, id, date, scan result and a list of dates. Only the protected parcel constructor
 * exists and there are no setters, so outside this package instances come from CREATOR. Two
 * helpers turn the fen amounts into display text.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.prirarix.ebus.util.Utils;

import java.util.List;

/**
 * What the old confirm-order screen shows and submits (carried inside BuyTicketUIModel); amounts in fen.
 */
public class PayUIModle implements Parcelable {
    private String realPrice;
    private String startStation;
    private String endStation;
    private String startTime;
    private String endTime;
    private String ticketNum;
    private String totalPrice;
    private String tag;
    private String workflow;
    private String id;
    private String date;
    private String scanResult;
    /**
     * Written with writeStringList and read back with createStringArrayList, so it returns as an
     * ArrayList, and a null list comes back as null.
     */
    private List<String> dateList;

    /**
     * Reads in the same order writeToParcel writes; both sides must change together, since a
     * shifted field puts every later value into the wrong member.
     */
    protected PayUIModle(Parcel in) {
        this.realPrice = in.readString();
        this.startStation = in.readString();
        this.endStation = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.ticketNum = in.readString();
        this.totalPrice = in.readString();
        this.tag = in.readString();
        this.workflow = in.readString();
        this.id = in.readString();
        this.date = in.readString();
        this.scanResult = in.readString();
        this.dateList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realPrice);
        dest.writeString(this.startStation);
        dest.writeString(this.endStation);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.ticketNum);
        dest.writeString(this.totalPrice);
        dest.writeString(this.tag);
        dest.writeString(this.workflow);
        dest.writeString(this.id);
        dest.writeString(this.date);
        dest.writeString(this.scanResult);
        dest.writeStringList(this.dateList);
    }

    /**
     * The static CREATOR field is what Android uses to rebuild the object from a parcel.
     */
    public static final Creator<PayUIModle> CREATOR = new Creator<PayUIModle>() {
        @Override
        public PayUIModle createFromParcel(Parcel source) {
            return new PayUIModle(source);
        }

        @Override
        public PayUIModle[] newArray(int size) {
            return new PayUIModle[size];
        }
    };
    /**
     * realPrice and totalPrice are in fen; shown in yuan with the yen sign.
     */
    public String getRealPriceStr() {
        return Html.fromHtml("&yen") + Utils.getPriceStr(realPrice);
    }

    /**
     * Same format as getRealPriceStr, applied to totalPrice.
     */
    public String getTotalPriceStr() {
        return Html.fromHtml("&yen") + Utils.getPriceStr(totalPrice);
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTag() {
        return tag;
    }

    public String getWorkflow() {
        return workflow;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getScanResult() {
        return scanResult;
    }

    public List<String> getDateList() {
        return dateList;
    }
}
