/*
 * Callbacks for a charter result screen: content or error view, loading state, payment timeout, a
 * status string, loaded order data and cancellation outcomes.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.modle.netresult.CharacterData;
import com.prirarix.ebus.myInfo.bean.CharterModle;

public interface IAppointmentCharterResultView {
    void showRootView();
    void showErrorView();
    void showLoading();
    void hideLoading();
    void showPayTimeOut();
    void orderStateUpdate(String status);
    void loadOrderSuccess(CharterModle modle);
    void cancelOrderSuccess();
    void loadSuccess(CharacterData data);
    void cancelSuccess();
    void cancelFail();
}
