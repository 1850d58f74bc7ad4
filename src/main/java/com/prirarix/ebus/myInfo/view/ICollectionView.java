/*
 * Callbacks for a collection list screen: loading, content, empty and network-error views, refresh
 * completion, toasts, and two ways to deliver data, the raw CollectionData result and a list of
 * RuteViewModle rows.
 */
package com.prirarix.ebus.myInfo.view;

import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.modle.netresult.CollectionData;

import java.util.List;

public interface ICollectionView {


    void showErrorNet();
    void showRootView();
    void hideLoading();
    void hideRootView();
    void showLoading();
    void dealCollectionResult(CollectionData data);
    void refreshComplete();
    void refreshUI(List<RuteViewModle> models);
    void showEmptyView();
    void hideEmptyView();
    void hideErrorNet();
    void showToast(String text);
}
