/*
 * Carries four order strings and implements Parcelable so the object can be written to and rebuilt
 * from an Android Parcel; the static CREATOR rebuilds it through the Parcel constructor.
 */
package com.prirarix.ebus.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfrimOrderModle implements Parcelable {
    public String orderId;
    public String price;
    public String outTradeNo;
    public String workflow;

    public ConfrimOrderModle() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would put values
     * into the wrong fields.
     */
    protected ConfrimOrderModle(Parcel in) {
        orderId = in.readString();
        price = in.readString();
        outTradeNo = in.readString();
        workflow = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(price);
        dest.writeString(outTradeNo);
        dest.writeString(workflow);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<ConfrimOrderModle> CREATOR = new Creator<ConfrimOrderModle>() {
        @Override
        public ConfrimOrderModle createFromParcel(Parcel in) {
            return new ConfrimOrderModle(in);
        }

        @Override
        public ConfrimOrderModle[] newArray(int size) {
            return new ConfrimOrderModle[size];
        }
    };
}
