/*
 * Callbacks for a list of appointments: loading, error, empty and content views, refresh
 * completion, and rendering AppointmentModle rows.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.myInfo.bean.AppointmentModle;

import java.util.List;

public interface IMyAppointmentView {
    void showLoading();
    void hideLoading();
    void showErrorView();
    void refreshComplete();
    void rendarUI(List<AppointmentModle> models);
    void showEmptyView();
    void showRootView();
}
