/*
 * Parcelable WeChat prepay data filled by Gson. The getter and setter names differ from the field
 * names they wrap. The Parcel constructor reads prepay_id, timestamp, noncestr and paySign in the
 * same order writeToParcel writes them.
 */
package com.prirarix.ebus.pay.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WxPay implements Parcelable{

    /**
     * Gson maps the JSON key "prepayid" onto this field, and "sign" onto paySign.
     */
    @SerializedName("prepayid")
    private String prepay_id;//返回的订单id。二次签名时的id
    @SerializedName("sign")
    private String paySign;
    private String timestamp;
    private String noncestr;

    protected WxPay(Parcel in) {
        prepay_id = in.readString();
        timestamp = in.readString();
        noncestr = in.readString();
        paySign = in.readString();
    }

    public String getNonceStr() {
        return noncestr;
    }

    public void setNonceStr(String nonceStr) {
        this.noncestr = nonceStr;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getSign() {
        return paySign;
    }

    public void setSign(String sign) {
        this.paySign = sign;
    }

    public String getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timestamp = timeStamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prepay_id);
        dest.writeString(timestamp);
        dest.writeString(noncestr);
        dest.writeString(paySign);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WxPay> CREATOR = new Creator<WxPay>() {
        @Override
        public WxPay createFromParcel(Parcel in) {
            return new WxPay(in);
        }

        @Override
        public WxPay[] newArray(int size) {
            return new WxPay[size];
        }
    };
}
