/*
 * Loads one page of holiday routes for the current city and reports it to an IHolidayView.
 * loadBusRouteList resolves the city and builds the page parameter, then starts a
 * LoadHolidayRouteListTask. The task's listener keeps the mode it was created with, which decides
 * whether the full-screen loading indicator is hidden.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.view.IHolidayView;
import com.prirarix.ebus.modle.netresult.LoadTrainRouteListResult;
import com.prirarix.ebus.task.LoadHolidayRouteListTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class HolidayFristPresenter {

    /**
     * Mode values compared by the listener; only MODE_DEFAULT leads to hideLoading.
     */
    private final int       MODE_DEFAULT         = 0x1;
    private final int       MODE_PULL_TO_REFRESH = 0x2;
    private static String TAG = "TrainPresenter";
    private Context         context;
    private IHolidayView holidayView;

    public HolidayFristPresenter(Context context, IHolidayView holidayView) {
        this.context = context;
        this.holidayView = holidayView;
    }


    private class LoadHolidayRouteListTaskListener implements TaskListener<LoadTrainRouteListResult> {
        private int mode;

        public LoadHolidayRouteListTaskListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onTaskStart(TaskListener<LoadTrainRouteListResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<LoadTrainRouteListResult> taskListener, LoadTrainRouteListResult result, Exception e) {
            // Pull-to-refresh loads skip hideLoading, while refreshComplete below runs for every
            // mode.
            if (mode == MODE_DEFAULT) {
                holidayView.hideLoading();
            }
            holidayView.refreshComplete();
            if (ExceptionTools.isNetError(e)) {
                holidayView.hideRootView();
                holidayView.showErrorNet();
                holidayView.hideScanView();
            } else {
                // The content and scan views are shown and the error view hidden before the result
                // is checked, so a null or unsuccessful result still leaves the normal layout
                // visible, with no new data.
                holidayView.showRootView();
                holidayView.hideErrorNet();
                holidayView.showScanView();
                if (result == null) {
                    return;
                } else if (result.isSuccess()) {
                    holidayView.dealOfficeResult(result);
                }
            }

        }
    }

    public void loadBusRouteList(int currentPage, int mode) {



        LoadHolidayRouteListTaskListener loadLineSubwayListTaskListener = new LoadHolidayRouteListTaskListener(mode);
        LoadHolidayRouteListTask.LoadHolidayRouteListParam loadBusRouteListParam = new LoadHolidayRouteListTask.LoadHolidayRouteListParam();
        SettingsManager settingsManager = SettingsManager.getInstance();
        String city = settingsManager.getCity();

        Log.d("RuteBiz","城市参数getCity()"+city);

        // City resolution order: getCity, then getCitySp when that is empty, then a fixed default
        // city name when both are empty.
        if(TextUtils.isEmpty(city)){
            city = settingsManager.getCitySp();
        }
        loadBusRouteListParam.city = TextUtils.isEmpty(city) ? "上海" : city;
        // The page number is sent as a string, e.g. 3 becomes "3".
        loadBusRouteListParam.currentPage = "" + currentPage;
        Log.d("RuteBiz","城市参数"+loadBusRouteListParam.city);
        LogUtils.info(TAG, "currentPage=" + currentPage);
        new LoadHolidayRouteListTask(loadLineSubwayListTaskListener, LoadTrainRouteListResult.class, loadBusRouteListParam).execute();
    }

}
