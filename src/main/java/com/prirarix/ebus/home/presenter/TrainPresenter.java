/*
 * Requests one page of the commute route list for the current city and forwards the reply to
 * ITrainView. The city comes from SettingsManager, falls back to a stored value and then to a
 * fixed default. The page number is sent as a string. The listener clears loading and refresh
 * state, switches between error and content views, and hands a successful result whole to the
 * view's dealOfficeResult.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.view.ITrainView;
import com.prirarix.ebus.modle.netresult.LoadTrainRouteListResult;
import com.prirarix.ebus.task.LoadTrainRouteListTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * 通勤
 */
public class TrainPresenter {
    private ITrainView trainView;
    private Context context;

    private final int MODE_DEFAULT = 1;
    private final int MODE_PULL_TO_REFRESH = 2;

    private static String TAG = "TrainPresenter";

    public TrainPresenter(Context context, ITrainView trainView) {
        this.context = context;
        this.trainView = trainView;
    }

    /**
     * 请求加载线路列表
     */
    public void loadBusRouteList(int currentPage, int mode) {
        LoadBusRouteListTaskListener listener = new LoadBusRouteListTaskListener(mode);
        LoadTrainRouteListTask.LoadTrainRouteListParam param = new LoadTrainRouteListTask.LoadTrainRouteListParam();

        SettingsManager settingsManager = SettingsManager.getInstance();
        String getCity = settingsManager.getCity();
        LogUtils.info("RuteBiz", "城市参数getCity()" + getCity);
        // An empty getCity falls back to getCitySp; if that is also empty the fixed default below
        // applies, so param.city is never empty.
        if (TextUtils.isEmpty(getCity)) {
            getCity = settingsManager.getCitySp();
        }


        param.city = !TextUtils.isEmpty(getCity) ? getCity : "上海";
        // The page number is sent as text, e.g. page 3 becomes "3".
        param.currentPage = currentPage + "";

        Log.d("RuteBiz", "城市参数" + param.city);

        LogUtils.info(TAG, "currentPage=" + currentPage);
        new LoadTrainRouteListTask(listener, LoadTrainRouteListResult.class, param).execute();
    }

    private class LoadBusRouteListTaskListener implements TaskListener<LoadTrainRouteListResult> {
        private int mode;

        public LoadBusRouteListTaskListener(int mode) {
            this.mode = mode;
        }

        /**
         * No start action here, unlike ThemePresenter; this presenter never calls showLoading
         * itself.
         */
        @Override
        public void onTaskStart(TaskListener<LoadTrainRouteListResult> listener) {

        }

        @Override
        public void onTaskComplete(TaskListener<LoadTrainRouteListResult> listener, LoadTrainRouteListResult Result, Exception e) {
            // hideLoading runs only when mode equals MODE_DEFAULT (1), but refreshComplete runs
            // for every mode.
            if (mode == MODE_DEFAULT) {
                trainView.hideLoading();
            }
            trainView.refreshComplete();

            if (ExceptionTools.isNetError(e)) {
                trainView.hideRootView();
                trainView.showErrorNet();
                trainView.hideScanView();

                return;
            }
            trainView.showRootView();
            trainView.hideErrorNet();
            trainView.showScanView();
            // A null or unsuccessful result leaves the content views shown with nothing passed to
            // the view.
            if (Result == null) {
                return;
            } else if (Result.isSuccess()) {
                trainView.dealOfficeResult(Result);
            }
        }
    }

}
