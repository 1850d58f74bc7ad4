/*
 * Bundles the ticket list and the payment display model that the purchase screen shows, so both
 * can be passed together as one Parcelable.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 购票页面UI数据模型
 */

public class BuyTicketUIModel implements Parcelable {
    public List<TicketInfo> ticketInfoList;
    public PayUIModle payUIModle;

    public BuyTicketUIModel() {
        super();
    }

    protected BuyTicketUIModel(Parcel in) {
        // The payment model is read before the list, matching writeToParcel. A list written as
        // null comes back null from createTypedArrayList, and each element is rebuilt through
        // TicketInfo.CREATOR.
        payUIModle = in.readParcelable(PayUIModle.class.getClassLoader());
        ticketInfoList = in.createTypedArrayList(TicketInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payUIModle, flags);
        dest.writeTypedList(ticketInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BuyTicketUIModel> CREATOR = new Creator<BuyTicketUIModel>() {
        @Override
        public BuyTicketUIModel createFromParcel(Parcel in) {
            return new BuyTicketUIModel(in);
        }

        @Override
        public BuyTicketUIModel[] newArray(int size) {
            return new BuyTicketUIModel[size];
        }
    };
}
