/*
 * Search result view contract: refresh a RuteViewModle list, toggle loading, refresh,
 * network-error, root and not-opened states, and signal a successful city load.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.home.bean.RuteViewModle;

import java.util.List;

public interface ISearchView {


    public void refreshComplete();

    public void showErrorNet();

    /**
     * 显示暂未开通view
     */
    public void showNoOpenView();

    public void showLoading();

    public void hideLoading();

    public void refreshUI(List<RuteViewModle> list);

    void showRootView();

    void loadCitySuccess();
}
