/*
 * Parcelable response model that adds an integer status and a nested CheckTicketInfoResult to the
 * fields already handled by HttpResult. The Parcel constructor and writeToParcel must stay mirror
 * images: the base class data goes first, then status, then info.
 */
package com.prirarix.ebus.checkticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class TemoraryTicketResult extends HttpResult {
    private int status;
    private CheckTicketInfoResult info;
    /**
     * Android's parcel machinery looks up this static field to rebuild instances; it hands each
     * Parcel to the protected constructor below.
     */
    public static final Parcelable.Creator<TemoraryTicketResult> CREATOR = new Parcelable.Creator<TemoraryTicketResult>() {
        @Override
        public TemoraryTicketResult createFromParcel(Parcel in) {
            return new TemoraryTicketResult(in);
        }

        @Override
        public TemoraryTicketResult[] newArray(int size) {
            return new TemoraryTicketResult[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static Parcelable.Creator<TemoraryTicketResult> getCREATOR() {
        return CREATOR;
    }

    public CheckTicketInfoResult getInfo() {
        return info;
    }

    public void setInfo(CheckTicketInfoResult info) {
        this.info = info;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field on one side
     * only shifts every later read.
     */
    protected TemoraryTicketResult(Parcel in) {
        super(in);
        status = in.readInt();
        info = in.readParcelable(CheckTicketInfoResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeInt(status);
        dest.writeParcelable(info,flags);
    }
}
