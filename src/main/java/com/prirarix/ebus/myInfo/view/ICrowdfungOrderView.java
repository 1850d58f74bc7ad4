/*
 * Callbacks for a crowdfunding order screen: loading, content and network-error views, rendering a
 * CrowdLine, a line-opening dialog, data refresh, refund success or failure views, and a
 * cancellation message.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.modle.CrowdLine;

public interface ICrowdfungOrderView {

    void showLoading();
    void hideLoading();
    void showRootView();
    void showErrorNet();
    void refreshUI(CrowdLine crowdLine);
    void showToast(String msg);
    void hideRootView();
    void hideErrorNet();
    void showLineOpenDialog();
    void refreshData();
    void showRefundTicketView();
    void showRefundTicketFailView();
    void cancelSuccess(String msg);
}
