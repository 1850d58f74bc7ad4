/*
 * Callbacks a ticket list tab implements for its presenter: loading, content, empty and error
 * states, the end of a refresh, and the tab index. Data arrives by two paths: ready
 * TicketListViewModle items through refreshUI, or raw Ticket and CrowdTicket lists through
 * dealResult.
 */
package com.prirarix.ebus.myticket.view;

import com.prirarix.ebus.modle.netresult.CrowdTicket;
import com.prirarix.ebus.modle.netresult.Ticket;
import com.prirarix.ebus.myticket.bean.TicketListViewModle;

import java.util.List;

/**
 * One ticket list tab, fed by TicketListPresenter.
 */
public interface ITicketListView {
    public void showLoading();

    public void hideLoading();

    public void showRootView();

    public void showErrorNet();

    public void showEmptyView();

    public void showToast(String msg);

    public void refreshcomplete();

    public void setIndex(int index);

    public void refreshUI(List<TicketListViewModle> list);

    public void dealResult(List<Ticket> tickets, List<CrowdTicket> crowdTickets);
}
