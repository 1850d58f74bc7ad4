/*
 * Callbacks for a user info screen: loading, content and network-error views, rendering UserInfo,
 * an int passed to refreshMeassage, and toasts.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.myInfo.bean.UserInfo;

public interface IMyInfoView {


    void showErrorNet();
    void showRootView();
    void hideRootView();
    void showLoading();
    void hideLoading();
    void refreshUI(UserInfo info);
    void refreshMeassage(int num);
    void hideErrorNet();
    void showToast(String text);
}
