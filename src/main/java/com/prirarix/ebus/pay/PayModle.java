/*
 * Carries one payment's details between screens as a Parcelable: amount, order ids, type, tag, the
 * WeChat scan parameters and trade number. The Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them. getShowPayStr turns the stored amount into a display string
 * in yuan.
 */
package com.prirarix.ebus.pay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.draronia.ablib.utils.Utils;

public class PayModle implements Parcelable {

    public static final String PAY_CROED_TYPE = "crowd.office";

    /**
     * An amount string that getShowPayStr divides by 100, so it holds hundredths of a yuan.
     */
    public String price;
    public String orderId;
    public String type;
    /**
     * 0----网上商城
     * 1会分期
     * 2--月票
     * 3--个人电子发票
     * 4--单位电子发票
     */
    public String tag;

    /**
     * 微信支付时扫码的参数
     */
    public String scanResult;

    public String shiftId;
    public String outTradeNo;
    /**
     * Read by PayFailActivity, which branches on "0", "1" and "6".
     */
    public String orderTag;


    public PayModle() {
    }

    /**
     * The eight reads mirror writeToParcel one for one; adding or reordering a field in only one
     * place shifts every later value.
     */
    protected PayModle(Parcel in) {
        price = in.readString();
        orderId = in.readString();
        type = in.readString();
        tag = in.readString();
        scanResult = in.readString();
        shiftId = in.readString();
        outTradeNo = in.readString();
        orderTag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(orderId);
        dest.writeString(type);
        dest.writeString(tag);
        dest.writeString(scanResult);
        dest.writeString(shiftId);
        dest.writeString(outTradeNo);
        dest.writeString(orderTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModle> CREATOR = new Creator<PayModle>() {
        @Override
        public PayModle createFromParcel(Parcel in) {
            return new PayModle(in);
        }

        @Override
        public PayModle[] newArray(int size) {
            return new PayModle[size];
        }
    };


    /**
     * Prefixes the sign produced from the "&yen" entity to the yuan amount. For example, price
     * "1250" gives 1250 / 100 = 12.5, formatted with two decimals requested. The value 0 is passed
     * as the second argument to Utils.parseDouble.
     */
    public String getShowPayStr() {
        String priceStr = String.valueOf(Html.fromHtml("&yen"));
        double yuan = Utils.parseDouble(price, 0) / 100f;
        return priceStr + Utils.converFoatToString(yuan, 2);
    }


}
