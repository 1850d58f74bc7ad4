/*
 * View contract TrainSecondPresenter uses for the area list: loading, error and root states plus
 * refreshUI with OrderAreaData.
 */
package com.prirarix.ebus.home.view;

import com.prirarix.ebus.modle.netresult.OrderAreaData;

import java.util.List;

public interface ITrainSecondView {
    void showToast(String s);

    void refreshUI(List<OrderAreaData> data);

    void showLoading();

    void hideLoading();

    void showErrorView();

    void showRootView();

    void showEmptyView();
}
