/*
 * Declares the same methods as ITrainView: it takes a whole LoadTrainRouteListResult in
 * dealOfficeResult and toggles loading, refresh, network-error, root, empty and scan-layout
 * states.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.modle.netresult.LoadTrainRouteListResult;

public interface IHolidayView {

    void showToast(String msg);

    void dealOfficeResult(LoadTrainRouteListResult orderData);

    void goToCustomeRoute();

    public void showErrorNet();

    public void hideErrorNet();

    void refreshComplete();

    void showLoading();

    void hideLoading();

    void showEmptyView();

    public void showRootView();

    public void hideRootView();

    /**
     * 显示扫码lay
     */
    public void showScanView();

    /**
     * 隐藏扫码lay
     */
    public void hideScanView();
}
