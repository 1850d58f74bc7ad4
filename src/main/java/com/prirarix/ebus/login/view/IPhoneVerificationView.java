/*
 * Declares the UI calls for phone verification: countdown, toasts, success, and code, bind and
 * phone error displays.
 */
package com.prirarix.ebus.login.view;

public interface IPhoneVerificationView {

    void startCountDown();

    void showToast(String toastText);

    void verificationSuccess();

    void showVerificationCodeError();

    void showBindError();

    void showPhoneErrorDialog();
}
