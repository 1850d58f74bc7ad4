/*
 * Contract for a registration screen: it hands over the entered code, phone number, password and
 * recommend phone, and shows loading, toasts, countdown and navigation.
 */
package com.prirarix.ebus.login.view;

public interface IRegistView {
    void showLoading();
    void hideLoading();

    void showToast(String msg);

    String getCode();

    void clearCode();

    String getPhoneNum();

    void clearUserName();

    String getUserPassword();

    String getRecommendPhone();

    void clearUserPassword();

    void goToMemberVerficate();

    void sendLoginBroadCast();

    void startCountDown();
}
