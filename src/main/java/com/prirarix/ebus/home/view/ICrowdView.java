/*
 * View contract for a crowd route list: loading, refresh, network-error, empty and not-opened
 * states, a URL setter, and a list refresh with CrowdViewModle rows.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.home.bean.CrowdViewModle;

import java.util.List;

public interface ICrowdView {
    public void showToast(String msg);

    public void showErrorNet();

    public void hideErrorNet();

    public void refreshComplete();

    public void showNoOpenView();

    public void showLoading();

    public void hideLoading();

    public void setUrl(String url);

    public void refreshCrowdList(List<CrowdViewModle> list);


    void showEmptyView();
}
