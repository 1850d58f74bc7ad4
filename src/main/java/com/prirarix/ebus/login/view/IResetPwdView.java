/*
 * Contract for a password reset screen: it hands over the code, phone number and new password,
 * shows loading, toasts and countdown, and moves to login.
 */
package com.prirarix.ebus.login.view;

public interface IResetPwdView {

    void showLoading();

    void hideLoading();

    void showToast(String str);

    String getCode();

    void clearCode();

    String getPhoneNum();

    void clearUserName();

    String getUserPassword();

    void clearUserPassword();

    void goToLogin();

    void startCountDown();
}
