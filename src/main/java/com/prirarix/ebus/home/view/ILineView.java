/*
 * Line list view contract covering two list types, office routes as RuteViewModle and crowd routes
 * as CrowdViewModle, plus city refresh, page index selection, and loading, refresh, network-error,
 * root, empty and scan-layout states.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.home.bean.CrowdViewModle;
import com.prirarix.ebus.home.bean.RuteViewModle;

import java.util.List;

public interface ILineView {
    public void refreshCity();

    public void showToast(String msg);

    public void goToCustomeRoute();

    public void showErrorNet();

    public void hideErrorNet();

    public void refreshComplete();

    public void refreshOfficeUI(List<RuteViewModle> list);

    public void refreshCrowdUI(List<CrowdViewModle> list);

    public void showLoading();

    public void hideLoading();

    public void showEmptyView();

    public void setPageIndex(int currentItem);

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
