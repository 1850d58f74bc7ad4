/*
 * Screen contract for an airport order page: loading, error, root and empty states, toasts, and a
 * refresh that takes a station-to-stations map plus an ad list.
 */
package com.prirarix.ebus.home.view;

import com.draronia.ablib.types.ADData;
import com.prirarix.ebus.home.bean.AppointStationModle;

import java.util.List;
import java.util.Map;

public interface IAirportOrderView {

    public void showLoading();

    public void hideLoading();

    public void refreshUI(Map<AppointStationModle, List<AppointStationModle>> data, List<ADData> list);

    public void showErrorView();

    public void showRootView();

    public void showEmptyView();

    public void showToast(String s);
}
