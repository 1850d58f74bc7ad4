/*
 * Callbacks a payment screen implements so PayPresenter can show its progress dialog, prompts and
 * toasts, and hand over the WeChat pay data.
 */
package com.prirarix.ebus.buyticket.view;

import android.app.Dialog;

import com.prirarix.ebus.pay.modle.WxPay;

/***************************
 * @des 支付view契约
 ***************************
 */

public interface IPayView {

    void showUnLogin(String state);

    void showSingleDialog(String message);

    void showToast(String message);

    void payWeiChat(WxPay data);

    Dialog showDialog();

    void showBackOrderDialog(String message);

}
