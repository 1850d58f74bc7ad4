/*
 * Callbacks for changing a phone number: code countdown, success dialog, several error reports and
 * toasts.
 */
package com.prirarix.ebus.myInfo.view;

public interface IChangeNumberView {

    void startCountDown();

    void showChangeSuccessDialog();
    void showBindError();
    void showPhoneErrorDialog();
    void showVerificationCodeError();
    void showToast(String msg);
}
