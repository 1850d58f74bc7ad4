/*
 * A single callback: the presenter tells the screen which tab index to select.
 */
package com.prirarix.ebus.myticket.view;

/**
 * My-tickets screen: TicketPresenter picks the tab to show.
 */
public interface ITicketView {
    public void setIndex(int index);
}
