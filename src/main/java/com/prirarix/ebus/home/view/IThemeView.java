/*
 * Callbacks ThemePresenter drives for the theme route page: ending loading or pull-to-refresh,
 * network-error, root, scan-layout and not-opened states, and the mapped route list, plus a banner
 * refresh taking ADData.
 */
package com.prirarix.ebus.home.view;

import com.draronia.ablib.types.ADData;
import com.prirarix.ebus.home.bean.RuteViewModle;

import java.util.List;

public interface IThemeView {
    public void showToast(String msg);

    public void goToCustomeRoute();

    /**
     * 请求网络连接失败
     */
    public void showErrorNet();

    public void hideErrorNet();

    public void refreshComplete();

    /**
     * ThemePresenter calls this only with a non-empty list; an empty or missing reply goes to
     * showNoOpenView instead.
     */
    public void refreshOfficeUI(List<RuteViewModle> list);

    public void showLoading();

    public void hideLoading();

    /**
     * 显示暂未开通view
     */
    public void showNoOpenView();

    /**
     * 隐藏暂未开通view
     */
    public void hidNoOpenView();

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

    void refreshBanner(List<ADData> list);
}
