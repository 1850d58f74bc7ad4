/*
 * Holds one record tied by id to a bus line and a line shift, with its date, departure time,
 * price, pre-sale window and seat counts, plus nested Extra, LineNew and Shift objects. Unlike the
 * other records in this package, seats and soldSeats are int fields, so they read as 0 rather than
 * null until set. Every other field is a reference that starts as null. Accessors store and return
 * values as given, with no conversion or checks.
 */
package com.prirarix.ebus.modle.netresult;

public class DynamicShift {

    private String id;
    private String status;
    private String busLineId;
    private String busLineShiftId;
    private String date;
    private String departureAt;
    private String price;
    /**
     * startPreSaleAt and endPreSaleAt are plain strings; nothing here parses them or checks that
     * the start precedes the end.
     */
    private String startPreSaleAt;
    private String endPreSaleAt;

    private Extra extra;

    private String updatedAt;

    private LineNew line;

    private Shift shift;
    /**
     * No free-seat count is stored, so one has to be derived from the two ints: seats 40 and
     * soldSeats 35 leave 5. Nothing here keeps soldSeats at or below seats, or either at or above
     * zero.
     */
    private int seats;
    private int soldSeats;
    /**
     * loginIn and appointed are strings, not booleans, so any yes-or-no meaning depends on the
     * text placed in them.
     */
    private String loginIn;
    private String appointed;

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

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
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

    public void setLine(LineNew line) {
        this.line = line;
    }

    public LineNew getLine() {
        return line;
    }

    public void setShift(Shift shift) {
        this.shift = shift;
    }

    public Shift getShift() {
        return shift;
    }

    public String getAppointed() {
        return appointed;
    }

    public void setAppointed(String appointed) {
        this.appointed = appointed;
    }
}
