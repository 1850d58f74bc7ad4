/*
 * Carries an order's price, id and trade number as three public strings through a Parcel.
 * writeToParcel writes them in field order, and the Parcel constructor, via CREATOR, reads them in
 * that same order.
 */
package com.prirarix.ebus.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order part of a create-order reply (ConfrimOrderResult.order). Callers read and set the fields
 * directly.
 */
public class OrderInfo implements Parcelable {
    /**
     * These fields are public and unchecked, so any caller may change them. The price stays text,
     * so parsing and validation fall to the reader.
     */
    public String price;
    public String orderId;
    public String outTradeNo;

    public OrderInfo() {
    }

    protected OrderInfo(Parcel in) {
        // Same order as writeToParcel.
        price = in.readString();
        orderId = in.readString();
        outTradeNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(orderId);
        dest.writeString(outTradeNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
