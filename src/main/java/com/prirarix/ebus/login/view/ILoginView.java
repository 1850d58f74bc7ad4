/*
 * Declares the screen-side calls a login flow uses: loading state, verification-code entry and
 * countdown, phone number, acceptance, toasts, navigation and the login broadcast.
 */
package com.prirarix.ebus.login.view;

import android.content.Context;

import com.prirarix.ebus.modle.netresult.LoginResult;

public interface ILoginView {
    void showLoading();

    void hideLoading();

    String getCheckCode();

    void clearCheckCode();

    void startCountDown();

    void showToast(String msg);

    void toBack();

    void clearUserName();

    String getPhoneNum();

    boolean isAccept();

    Context getContext();

    void sendLoginBroadCast();

    void gotoPhoneVerificationActivity(LoginResult loginResult);
}
