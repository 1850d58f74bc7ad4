/*
 * Response model for the order-confirm call that adds the order and the WeChat prepay data to the
 * common HttpResult fields. It can travel through Intents as a Parcelable: the Parcel constructor
 * reads the superclass fields first, then order, then wxpay, and writeToParcel writes them in that
 * same order. Any new field has to be added at the same position in both. The status codes are
 * matched against the inherited mState or action strings in the helper methods and in callers.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirarix.ebus.modle.OrderInfo;
import com.prirarix.ebus.pay.modle.WxPay;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 属性说明：
 * order 订单信息
 */
public class ConfrimOrderResult extends HttpResult {

    public static int SUCCCESS = 200;

    /**
     * Declared as a String, unlike the int codes around it, because callers compare it with the
     * string state from getmState().
     */
    public static String ROUTE_CHANGE = "403";
    public static int TICKET_NOTING = 407;
    public static int LOGIN_TIMEOUT = 404;

    public static int FAIL = 400;

    private OrderInfo order;

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }


    public ConfrimOrderResult() {
    }

    protected ConfrimOrderResult(Parcel in) {
        super(in);
        // Read order has to match writeToParcel: superclass data, then order, then wxpay.
        order = in.readParcelable(OrderInfo.class.getClassLoader());
        wxpay = in.readParcelable(WxPay.class.getClassLoader());
    }

    public WxPay getWxpay() {
        return wxpay;
    }

    public void setWxpay(WxPay data) {
        this.wxpay = data;
    }

    /**
     * Filled by the Parcel constructor or by setWxpay, and left null until one of them runs.
     */
    private WxPay wxpay;

    public static final Parcelable.Creator<ConfrimOrderResult> CREATOR = new Parcelable.Creator<ConfrimOrderResult>() {
        @Override
        public ConfrimOrderResult createFromParcel(Parcel in) {
            return new ConfrimOrderResult(in);
        }

        @Override
        public ConfrimOrderResult[] newArray(int size) {
            return new ConfrimOrderResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(order, flags);
        dest.writeParcelable(wxpay, flags);
    }


    public boolean payFiald() {
        // True only when mState is exactly one of these three codes. A null mState gives false.
        return "52001".equals(mState) || "52004".equals(mState) || "51000".equals(mState);
    }

    public boolean payTimeOut() {
        return "52009".equals(mState);
    }

    /**
     * 无线路的状态
     */
    public boolean routeAbsent() {
        // Compares the action string with "201", the same value the confirm callback checks inline
        // before opening the no-route screen.
        return getAction().equals("201");
    }
}
