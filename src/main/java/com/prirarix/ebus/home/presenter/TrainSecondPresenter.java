/*
 * Fetches the city list, stores it in SettingsManager, then fetches the order area list and passes
 * it to ITrainSecondView. Once a non-null city result arrives, loadCity chains into loadAreaList,
 * so one loadCity call drives both requests in order. loadAreaList can also be called alone. Each
 * listener shows loading at start, hides it on completion and shows the error view on a network
 * error.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.view.ITrainSecondView;
import com.prirarix.ebus.modle.netresult.CityInfo;
import com.prirarix.ebus.modle.netresult.LoadCityResult;
import com.prirarix.ebus.modle.netresult.OrderAreaData;
import com.prirarix.ebus.modle.netresult.OrderAreaResult;
import com.prirarix.ebus.task.CityTask;
import com.prirarix.ebus.task.OrderAreaListTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class TrainSecondPresenter {

    private ITrainSecondView view;
    private Context context;
    private final SettingsManager settingsManager;

    public TrainSecondPresenter(Context context, ITrainSecondView view) {
        this.view = view;
        settingsManager = SettingsManager.getInstance();
        this.context = context;
    }

    public void loadCity() { // 请求城市列表
        LoadCityTaskListener listener = new LoadCityTaskListener();
        new CityTask(listener, LoadCityResult.class).execute();
    }

    public void loadAreaList() { // 请求区域列表
        OrderAreaListTaskListener listener = new OrderAreaListTaskListener();
        OrderAreaListTask.OrderAreaParam param = new OrderAreaListTask.OrderAreaParam();
        // The area request is sent with a parameter object whose fields are not set here.
        new OrderAreaListTask(listener, OrderAreaResult.class, param).execute();
    }

    /**
     * Status a city's CityInfo.getStatus() must equal for that city to count as open.
     */
    private static final String OPEND = "10";// 城市开通状态是开通

    private class LoadCityTaskListener implements TaskListener<LoadCityResult> {
        @Override
        public void onTaskStart(TaskListener<LoadCityResult> listener) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<LoadCityResult> listener, LoadCityResult Result, Exception e) {
            view.hideLoading();
            if (ExceptionTools.isNetError(e)) {
                view.showErrorView();
            } else {
                // A null result without a network error does nothing, and the area list is then
                // not requested.
                if (Result != null) {
                    List<String> cityList = getCityList(Result.data, OPEND);
                    // The open city names and the full city list are both stored before the area
                    // request starts, so later readers of SettingsManager see them.
                    settingsManager.setOpenCity(cityList);
                    settingsManager.setAllCity(Result.data);
                    loadAreaList();
                }
            }
        }

        /**
         * Keeps the names of cities whose status equals opend, in list order and with duplicates
         * kept; null or empty data gives an empty list, and calling equals on opend tolerates a
         * null status.
         */
        private List<String> getCityList(List<CityInfo> data, String opend) {
            List<String> cityList = new ArrayList<String>();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    CityInfo cityInfo = data.get(i);
                    String status = cityInfo.getStatus();
                    if (opend.equals(status)) {
                        cityList.add(cityInfo.getCity());
                    }
                }
            }
            return cityList;
        }
    }

    class OrderAreaListTaskListener implements TaskListener<OrderAreaResult> {

        @Override
        public void onTaskStart(TaskListener<OrderAreaResult> listener) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<OrderAreaResult> listener, OrderAreaResult Result, Exception e) {
            view.hideLoading();
            if (ExceptionTools.isNetError(e)) {
                view.showErrorView();
            } else {

                // The root view is shown for every non-network outcome, even when the result is
                // null or unsuccessful and refreshUI is not called.
                view.showRootView();
                if (Result != null && Result.isSuccess()) {
                    List<OrderAreaData> data = Result.getData();
                    view.refreshUI(data);
                }
            }
        }
    }

}
