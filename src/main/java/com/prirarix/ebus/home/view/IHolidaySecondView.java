/*
 * View contract with two refreshUI overloads, one taking a station-to-stations map and one an
 * OrderAreaData list, plus loading, error, root, empty and toast callbacks.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.modle.netresult.OrderAreaData;

import java.util.List;
import java.util.Map;

public interface IHolidaySecondView {
    void refreshUI(Map<AppointStationModle, List<AppointStationModle>> map);

    void refreshUI(List<OrderAreaData> data);

    void showLoading();

    void hideLoading();

    void showToast(String s);

    void showErrorView();

    void showRootView();

    void showEmptyView();
}
