/*
 * Callbacks for a payment screen that renders a ShiftModle and creates an order: loading, content
 * and error views, a stock-out dialog, a city-change notice, crowdfunding failure view toggling,
 * single-message dialogs, and the PayModle handed over once an order is created.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.myInfo.bean.ShiftModle;
import com.prirarix.ebus.pay.PayModle;

public interface IPaymentView {


    void showLoading();
    void hideLoading();
    void showRootView();
    void showErrorNet();
    void refreshUI(ShiftModle modle);
    void showToast(String msg);
    void hideRootView();
    void hideErrorNet();
    void showStocklessDialog();
    /**
     * 城市信息发生变化
     */
    void cityChange();
    void createOrderSuccess(PayModle payModle);
    void hideCrowdfundingFailView();
    void showCrowdfundingFailView();
    void showSingleDialog(String msg);
}
