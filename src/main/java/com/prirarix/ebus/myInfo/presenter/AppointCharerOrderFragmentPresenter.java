/*
 * Keeps the charter order fragment view passed to its constructor and offers entry points for
 * cancelling an order by id and for paying.
 */
package com.prirarix.ebus.myInfo.presenter;

import com.prirarix.ebus.myInfo.view.IAppointCharterOrderFragmentView;

public class AppointCharerOrderFragmentPresenter {
    private IAppointCharterOrderFragmentView view;
    public AppointCharerOrderFragmentPresenter(IAppointCharterOrderFragmentView view) {
        this.view = view;
    }

    /**取消订单**/
    public void cancelOrder(String id) {
    }

    /**支付**/
    public void pay() {
    }
}
