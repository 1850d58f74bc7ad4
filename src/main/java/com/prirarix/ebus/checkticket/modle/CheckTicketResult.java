/*
 * Parcelable HTTP reply that extends HttpResult: the parent writes and reads its own fields first,
 * then the five parts follow in a fixed order. Each part is written with writeParcelable, so any
 * of them may be null and comes back as null. New code reads the ticket from data; info, line, bus
 * and ticket serve the old reply.
 */
package com.prirarix.ebus.checkticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * Reply of the ticket check (PUT /v2/ticket/check.json): the checked ticket in data. info, line, bus
 * and ticket are the parts of the old on-bus check reply.
 */
public class CheckTicketResult extends HttpResult {
    private CheckTicketInfoResult data;
    private CheckTicketInfoResult info;
    private LineInfoResult line;
    private BusInfoResult bus;
    private TicketInfo ticket;

    public static final Parcelable.Creator<CheckTicketResult> CREATOR = new Parcelable.Creator<CheckTicketResult>() {
        @Override
        public CheckTicketResult createFromParcel(Parcel in) {
            return new CheckTicketResult(in);
        }

        @Override
        public CheckTicketResult[] newArray(int size) {
            return new CheckTicketResult[size];
        }
    };

    public CheckTicketResult() {
    }

    protected CheckTicketResult(Parcel in) {
        // Same order as writeToParcel: the HttpResult fields first.
        super(in);
        // Each part is read with its own class loader so its CREATOR can be found; the order must
        // match writeToParcel.
        data = in.readParcelable(CheckTicketInfoResult.class.getClassLoader());
        info = in.readParcelable(CheckTicketInfoResult.class.getClassLoader());
        line = in.readParcelable(LineInfoResult.class.getClassLoader());
        bus = in.readParcelable(BusInfoResult.class.getClassLoader());
        ticket = in.readParcelable(TicketInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, matching super(in) in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
        dest.writeParcelable(info, flags);
        dest.writeParcelable(line, flags);
        dest.writeParcelable(bus, flags);
        dest.writeParcelable(ticket, flags);
    }

    public CheckTicketInfoResult getData() {
        return data;
    }

    public CheckTicketInfoResult getInfo() {
        return info;
    }

    public void setInfo(CheckTicketInfoResult info) {
        this.info = info;
    }

    public LineInfoResult getLine() {
        return line;
    }

    public void setLine(LineInfoResult line) {
        this.line = line;
    }

    public BusInfoResult getBus() {
        return bus;
    }

    public void setBus(BusInfoResult bus) {
        this.bus = bus;
    }

    /**
     * ticket has a setter but no getter here; it is only kept so it can be parcelled along.
     */
    public void setTicket(TicketInfo ticket) {
        this.ticket = ticket;
    }
}
