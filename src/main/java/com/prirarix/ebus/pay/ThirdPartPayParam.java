/*
 * Input to a payment: the activity, prepay id, unpaid amount and order number, plus the WeChat
 * nonce, timestamp and sign that WeChatPay copies into its request.
 */
package com.prirarix.ebus.pay;

import android.app.Activity;

import com.draronia.ablib.utils.Utils;

public class ThirdPartPayParam {
    public Activity mActivity;
    public Object mExtra;
    public String mPerPayId;  /* 支付id */
    public int mNoPay; /* 未支付的金额 */

    public String mOrderNo; /* 订单号 */

    /**
     * 微信的参数
     */
    public String nonceStr;

    public String timeStamp;

    public String sign;

    /**
     * Example: mNoPay 399 becomes 3.99 through fen2Yuan, then is formatted with two decimals
     * requested.
     */
    public String getNoPayYuan() {
        return Utils.converFoatToString(fen2Yuan(mNoPay), 2);
    }

    public double fen2Yuan(double fen) {
        return fen / 100f;
    }

}
