/*
 * Callbacks for an order payment screen: loading, content and error views, rendering an Order,
 * payment timeout and a remaining-time string, reload, cancellation, payment failure, and sending
 * a ticket-list refresh broadcast.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.modle.netresult.Order;

public interface IPayOrderView {
    void showLoading();
    void hideLoading();
    void refreshUI(Order order);
    void showPayTimeOut();
    void setLeftTimeView(String leftTime);
    void showRootView();
    void hideRootView();
    void showErrorNet();
    void hideErrorNet();
    void routeAbsent();
    void reloadInfo();
    void orderOutOf(String result);
    /**
     * 发送刷新车票列表广播
     */
    void sentRefreshTicketListBrordCast();
    void cancelSuccess();
    void showPayFail(String msg);
}
