/*
 * Starts a third-party payment for a stored Observer. The channel is always WeChat, built by the
 * factory. Any exception from the pay flow, such as a missing WeChat app, is caught and printed
 * rather than passed back.
 */
package com.prirarix.ebus.pay;

import java.util.Observer;

public class PayUtils {
    private static final String TAG = "PayUtil";
    private Observer activity;

    public PayUtils(Observer observer) {
        this.activity = observer;
    }

    public void pay(ThirdPartPayParam payParam) {

        // The channel id is fixed to WECHAPAY, whatever payParam contains.
        ThirdPartPay thirdPartPay = ThirdPartPayFactory.create(PayType.WECHAPAY);
        try {
            thirdPartPay.pay(payParam, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





}
