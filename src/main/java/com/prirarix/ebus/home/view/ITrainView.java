/*
 * Contract TrainPresenter drives: it ends loading or refresh, switches between the network-error
 * view and the root and scan layouts, and receives a successful LoadTrainRouteListResult whole in
 * dealOfficeResult, so any mapping of the result is left to the view.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.modle.netresult.LoadTrainRouteListResult;

public interface ITrainView {
    public void showToast(String msg);

    public void dealOfficeResult(LoadTrainRouteListResult orderData);

    public void goToCustomeRoute();

    public void showErrorNet();

    public void hideErrorNet();

    public void refreshComplete();

    public void showLoading();

    public void hideLoading();

    public void showEmptyView();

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
