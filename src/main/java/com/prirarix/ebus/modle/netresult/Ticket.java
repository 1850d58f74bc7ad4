/*
 * Read-only ticket as taken from a reply: its ids, status, price, passenger, times and dates as
 * strings. It also holds nested objects for the line, shift, batch, bus, extra data, order, plan,
 * user and stroke table. LoadTicketDetailResult returns one of these, and TicketListData lists
 * them under officeMain.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class Ticket {
    private String id;
    private String status;
    private String price;
    /**
     * passenger and times are strings, so any count must be parsed before use.
     */
    private String passenger;
    private String times;
    private String busId;
    private String busLineShiftId;
    private String busTicketClassId;
    private String buySeq;
    private String encryptedOrderNumber;
    private String strokeDate;
    private LineNew line;
    private Shift shift;
    private ShiftBatch shiftBatch;
    private Bus bus;
    private Extra extra;
    private OfficeOrder order;
    /**
     * The reply's batchPlan key fills a Plan object.
     */
    private Plan batchPlan;
    private User user;
    /**
     * This is null when the reply has no stroke table; the getter returns the list itself, not a
     * copy.
     */
    private List<StrokeTable> strokeTable;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getPassenger() {
        return passenger;
    }

    public String getTimes() {
        return times;
    }

    public String getBusId() {
        return busId;
    }

    public String getBusLineShiftId() {
        return busLineShiftId;
    }

    public String getBusTicketClassId() {
        return busTicketClassId;
    }

    public String getBuySeq() {
        return buySeq;
    }

    public String getEncryptedOrderNumber() {
        return encryptedOrderNumber;
    }

    public String getStrokeDate() {
        return strokeDate;
    }

    public LineNew getLine() {
        return line;
    }

    public Shift getShift() {
        return shift;
    }

    public ShiftBatch getShiftBatch() {
        return shiftBatch;
    }

    public Bus getBus() {
        return bus;
    }

    public Extra getExtra() {
        return extra;
    }

    public OfficeOrder getOrder() {
        return order;
    }

    public Plan getBatchPlan() {
        return batchPlan;
    }

    public User getUser() {
        return user;
    }

    public List<StrokeTable> getStrokeTable() {
        return strokeTable;
    }
}
