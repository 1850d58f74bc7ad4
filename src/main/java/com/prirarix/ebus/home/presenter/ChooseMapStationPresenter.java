/*
 * Looks up stations near a coordinate and hands the view one flat list of SiteItem.
 * searchNearStation sends the latitude and longitude strings through a ChooseMapStationTask. Its
 * listener shows no loading state and passes any exception to
 * ExceptionTools.dealWithDefaultErrorMsg. On a successful result it concatenates the site items of
 * every city entry, in the order returned.
 */
package com.prirarix.ebus.home.presenter;

import com.prirarix.ebus.home.view.IChoosseMapStationView;
import com.prirarix.ebus.modle.netresult.AppointNearestData;
import com.prirarix.ebus.modle.netresult.AppointNearestResult;
import com.prirarix.ebus.modle.netresult.SiteItem;
import com.prirarix.ebus.task.ChooseMapStationTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseMapStationPresenter {

    private IChoosseMapStationView view;

    public ChooseMapStationPresenter(IChoosseMapStationView view) {
        this.view=view;
    }

    public void searchNearStation(String latitude,String longitude) {
        ChooseMapStationTask.ChooseMapStationParam chooseMapStationParam = new ChooseMapStationTask.ChooseMapStationParam();
        chooseMapStationParam.latitude=latitude;
        chooseMapStationParam.longitude=longitude;
        ChooseMapStationTaskListener chooseMapStationTaskListener = new ChooseMapStationTaskListener();
        new ChooseMapStationTask(chooseMapStationTaskListener, AppointNearestResult.class,chooseMapStationParam).execute();
    }

    public class ChooseMapStationTaskListener implements TaskListener<AppointNearestResult> {

        /**
         * Left empty, so no loading indicator is shown for this search.
         */
        @Override
        public void onTaskStart(TaskListener<AppointNearestResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<AppointNearestResult> taskListener, AppointNearestResult result, Exception e) {
            ExceptionTools.dealWithDefaultErrorMsg(e,null);
            // Null or unsuccessful results leave the view untouched.
            if(result!=null){
                if(result.isSuccess()){
                    List<SiteItem> shangChe = new ArrayList<SiteItem>();
                    // Example: two city entries with 2 and 3 sites give one list of 5, the first
                    // city's sites first.
                    for(AppointNearestData data:result.cities){
                        shangChe.addAll(data.getSiteItems());
                    }
                    view.refreshUI(shangChe);
                }
            }
        }
    }

}
