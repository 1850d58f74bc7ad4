/*
 * Callbacks for an appointment result screen: content or error view, loading state, payment
 * timeout, a status string, loaded AppointmentModle data, cancellation success, and a list of
 * recommended shifts to render.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.myInfo.bean.AppointRecommendModle;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;

import java.util.ArrayList;

public interface IAppointmentResultView {
    void showRootView();
    void showErrorView();
    void showLoading();
    void hideLoading();
    void showPayTimeOut();
    void orderStateUpdate(String status);
    void loadOrderSuccess(AppointmentModle data);
    void cancelOrderSuccess();
    void loadSuccess(AppointmentModle data);
    void renderUI(ArrayList<AppointRecommendModle> recommendShifts);
}
