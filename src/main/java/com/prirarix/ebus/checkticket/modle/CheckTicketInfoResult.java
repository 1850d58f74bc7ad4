/*
 * Carries one checked ticket between screens as a Parcelable. The constructor and writeToParcel
 * must list fields in the same order: line and lastOnCheckpoint travel as JSON strings, shift as a
 * nested Parcelable, the rest as strings plus one int. getPriceStr formats the fen price for
 * display. Most members are getters; the few setters let the old purchase fields be filled in
 * code.
 */
package com.prirarix.ebus.checkticket.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.google.gson.Gson;
import com.prirarix.ebus.modle.netresult.Checkpoints;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.Shift;
import com.prirarix.ebus.util.Utils;

/**
 * Ticket check data (data of CheckTicketResult): the line, shift, date, price (fen), seats and passengers of the checked ticket. The time/station/startTime/remainTicket/lineName/interval members are those of the old on-bus purchase screen.
 */
public class CheckTicketInfoResult implements Parcelable {
    private LineNew line;
    private Shift shift;
    private String date;
    private String price;
    private String randomTip;
    private String ticketId;
    private String busPlateNumber;
    private String id;
    private Checkpoints lastOnCheckpoint;
    private String seats;
    private String soldSeats;
    private String ticketPassenger;
    private String passenger;
    private String time;
    private String startStation;
    private String endStation;
    private String startTime;
    /**
     * The only int field; it is read and written with readInt and writeInt at its own place in the
     * order.
     */
    private int remainTicket;
    private String lineName;
    private String interval;

    public CheckTicketInfoResult() {
    }

    protected CheckTicketInfoResult(Parcel in) {
        // A null line was written by Gson as the text "null", and fromJson turns that text back
        // into null, so a missing line survives the round trip.
        Gson gson = new Gson();
        this.line = gson.fromJson(in.readString(), LineNew.class);
        // Passing Shift's class loader lets the nested Parcelable's class be found while
        // unparcelling.
        this.shift = in.readParcelable(Shift.class.getClassLoader());
        this.date = in.readString();
        this.price = in.readString();
        this.randomTip = in.readString();
        this.ticketId = in.readString();
        this.busPlateNumber = in.readString();
        this.id = in.readString();
        this.lastOnCheckpoint = gson.fromJson(in.readString(), Checkpoints.class);
        this.seats = in.readString();
        this.soldSeats = in.readString();
        this.ticketPassenger = in.readString();
        this.passenger = in.readString();
        this.time = in.readString();
        this.startStation = in.readString();
        this.endStation = in.readString();
        this.startTime = in.readString();
        this.remainTicket = in.readInt();
        this.lineName = in.readString();
        this.interval = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * line and lastOnCheckpoint are plain Gson models, so they travel as their JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Gson gson = new Gson();
        // Gson writes a null field as "null", so the string slot is always present and the read
        // order stays aligned.
        dest.writeString(gson.toJson(this.line));
        // Shift must implement Parcelable for this; a null shift is written as a null marker and
        // read back as null.
        dest.writeParcelable(this.shift, flags);
        dest.writeString(this.date);
        dest.writeString(this.price);
        dest.writeString(this.randomTip);
        dest.writeString(this.ticketId);
        dest.writeString(this.busPlateNumber);
        dest.writeString(this.id);
        dest.writeString(gson.toJson(this.lastOnCheckpoint));
        dest.writeString(this.seats);
        dest.writeString(this.soldSeats);
        dest.writeString(this.ticketPassenger);
        dest.writeString(this.passenger);
        dest.writeString(this.time);
        dest.writeString(this.startStation);
        dest.writeString(this.endStation);
        dest.writeString(this.startTime);
        dest.writeInt(this.remainTicket);
        dest.writeString(this.lineName);
        dest.writeString(this.interval);
    }

    public static final Creator<CheckTicketInfoResult> CREATOR = new Creator<CheckTicketInfoResult>() {
        @Override
        public CheckTicketInfoResult createFromParcel(Parcel source) {
            return new CheckTicketInfoResult(source);
        }

        @Override
        public CheckTicketInfoResult[] newArray(int size) {
            return new CheckTicketInfoResult[size];
        }
    };

    /**
     * price is in fen; shown in yuan with the yen sign.
     */
    public String getPriceStr() {
        return Html.fromHtml("&yen") + Utils.getPriceStr(price);
    }

    public LineNew getLine() {
        return line;
    }

    public Shift getShift() {
        return shift;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Takes an int and stores its decimal text, so 250 becomes "250", the string form getPriceStr
     * reads.
     */
    public void setPrice(int price) {
        this.price = String.valueOf(price);
    }

    public String getRandomTip() {
        return randomTip;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getBusPlateNumber() {
        return busPlateNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Checkpoints getLastOnCheckpoint() {
        return lastOnCheckpoint;
    }

    public String getSeats() {
        return seats;
    }

    public String getSoldSeats() {
        return soldSeats;
    }

    public String getTicketPassenger() {
        return ticketPassenger;
    }

    public String getPassenger() {
        return passenger;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getRemainTicket() {
        return remainTicket;
    }

    public String getLineName() {
        return lineName;
    }

    public String getInterval() {
        return interval;
    }
}
