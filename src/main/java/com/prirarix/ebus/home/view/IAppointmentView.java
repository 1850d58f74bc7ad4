/*
 * Callbacks for an appointment screen: loading and error states, toasts, a time error, a
 * not-logged-in message, and results for order creation, price rendering and commit.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.modle.netresult.AppointData;
import com.prirarix.ebus.modle.netresult.AppointOrder;
import com.prirarix.ebus.modle.netresult.AppointPrice;

public interface IAppointmentView {
    public void dealTimeError(String success);

    public void dealUnLogin(String msg);

    public void showLoading();

    public void showRootView();

    public void showErrorView();

    public void hideLoading();

    public void createOrderSuccess(AppointOrder data);

    public void randerPrice(AppointPrice data);

    public void showToast(String success);

    public void commitSuccess(AppointData data);
}
