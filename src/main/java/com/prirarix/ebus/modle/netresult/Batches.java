/*
 * Holds one dated run of a bus line shift: ids, status, date, departure, seat counts, price,
 * presale window, and nested line, shift, extra and checkpoint data. Besides plain accessors,
 * getTime and getTimeWithYear build display text by splitting the date string on hyphens. Both
 * return null when date is empty or does not split into exactly three parts. Seat counts and price
 * are ints here, unlike BackShift, so seats minus soldSeats needs no parsing.
 */
package com.prirarix.ebus.modle.netresult;

import android.text.TextUtils;

import java.util.List;

public class Batches {

    private String id;
    private String status;
    private String busLineId;
    private String busLineShiftId;
    private String date;
    private String departureAt;
    private int seats;
    /**
     * soldSeats is not checked against seats, so seats - soldSeats can go negative when the data
     * disagrees.
     */
    private int soldSeats;
    private String loginIn;
    private int price;
    private String startPreSaleAt;
    private String endPreSaleAt;//结束预售时间
    private Extra extra;
    private String updatedAt;
    /**
     * bought is a String, not a boolean, and nothing here interprets its value.
     */
    private String bought;
    private LineNew line;
    private Shift shift;
    /**
     * checkpoints stays null until set, so code that iterates it must check for null first.
     */
    private List<Checkpoints> checkpoints;

    public List<Checkpoints> getCheckpoints() {
        return checkpoints;
    }

    public void setCheckpoints(List<Checkpoints> checkpoints) {
        this.checkpoints = checkpoints;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setBusLineId(String busLineId) {
        this.busLineId = busLineId;
    }

    public String getBusLineId() {
        return busLineId;
    }

    public void setBusLineShiftId(String busLineShiftId) {
        this.busLineShiftId = busLineShiftId;
    }

    public String getBusLineShiftId() {
        return busLineShiftId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    // Formats a yyyy-MM-dd date as month and day
    public String getTime(){
        // TextUtils.isEmpty is true for both null and "", so split is never called on a null date.
        if(!TextUtils.isEmpty(date)) {
            String[] split = date.split("-");
            // Exactly three parts are required, so "A-B-C" gives "B月C日". A value with a time
            // suffix such as "A-B-C D" still gives three parts and carries " D" into the day. An
            // extra hyphen gives four parts and returns null.
            if(split.length == 3)
                return split[1]+"月"+split[2]+"日";
        }
        return null;
    }

    // Formats a yyyy-MM-dd date as year and month
    public String getTimeWithYear(){
        if(!TextUtils.isEmpty(date)) {
            String[] split = date.split("-");
            // Only the first two parts are used, so "A-B-C" gives "A年B月". The day part counts only
            // toward the length check.
            if(split.length == 3)
                return split[0]+"年"+split[1]+"月";
        }
        return null;
    }

    public void setDepartureAt(String departureAt) {
        this.departureAt = departureAt;
    }

    public String getDepartureAt() {
        return departureAt;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public int getSeats() {
        return seats;
    }

    public void setSoldSeats(int soldSeats) {
        this.soldSeats = soldSeats;
    }

    public int getSoldSeats() {
        return soldSeats;
    }

    public void setLoginIn(String loginIn) {
        this.loginIn = loginIn;
    }

    public String getLoginIn() {
        return loginIn;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setStartPreSaleAt(String startPreSaleAt) {
        this.startPreSaleAt = startPreSaleAt;
    }

    public String getStartPreSaleAt() {
        return startPreSaleAt;
    }

    public void setEndPreSaleAt(String endPreSaleAt) {
        this.endPreSaleAt = endPreSaleAt;
    }

    public String getEndPreSaleAt() {
        return endPreSaleAt;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setBought(String bought) {
        this.bought = bought;
    }

    public String getBought() {
        return bought;
    }

    public void setLine(LineNew line) {
        this.line = line;
    }

    public LineNew getLine() {
        return line;
    }

    public Shift getShift() {
        return shift;
    }

    public void setShift(Shift shift) {
        this.shift = shift;
    }
}
