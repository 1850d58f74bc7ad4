/*
 * Callbacks the ticket detail screen implements so its presenter can switch between loading,
 * content and network-error states, push a new TicketDetailViewModle, and report the outcomes of a
 * refund and a check-in.
 */
package com.prirarix.ebus.myticket.view;

import com.prirarix.ebus.checkticket.modle.CheckTicketSuccessModle;
import com.prirarix.ebus.myticket.bean.TicketDetailViewModle;

/**
 * Ticket detail screen, driven by TicketDetailPresenter (load, refund, check in).
 */
public interface ITicketDetailView {
    public void showLoading();

    public void hideLoading();

    public void showToast(String msg);

    public void showRootView();

    public void hideRootView();

    public void showErrorNet();

    public void hideErrorNet();

    public void refreshUI(TicketDetailViewModle modle);

    /**
     * A refund's outcome arrives as either a success call or a fail call, with no payload.
     */
    public void refundTicketSuccess();

    public void refundTicketFail();

    public void checkSuccess(CheckTicketSuccessModle modle);

    public void showCheckoutError();
}
