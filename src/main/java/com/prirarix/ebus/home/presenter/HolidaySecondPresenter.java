/*
 * Backs the second holiday screen with three loads against an IHolidaySecondView. loadCity fetches
 * all cities and stores in SettingsManager both the full list and the subset whose status equals
 * OPEND. It then calls loadAreaList, so area data is requested only after the city data is saved.
 * loadAreaList fetches order areas and passes them to refreshUI. loadConfig fetches one origin
 * area's configuration and turns it into a map from start station to end stations. A network error
 * on any of the three paths shows the error view.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.home.view.IHolidaySecondView;
import com.prirarix.ebus.modle.netresult.CityInfo;
import com.prirarix.ebus.modle.netresult.LoadCityResult;
import com.prirarix.ebus.modle.netresult.OrderAreaData;
import com.prirarix.ebus.modle.netresult.OrderAreaResult;
import com.prirarix.ebus.modle.netresult.OrderConfigData;
import com.prirarix.ebus.modle.netresult.OrderConfigResult;
import com.prirarix.ebus.modle.netresult.OriginArea;
import com.prirarix.ebus.modle.netresult.OriginSiteConfig;
import com.prirarix.ebus.modle.netresult.OriginSites;
import com.prirarix.ebus.modle.netresult.Sites;
import com.prirarix.ebus.modle.netresult.TerminalAreas;
import com.prirarix.ebus.task.AirportOrderConfigTask;
import com.prirarix.ebus.task.CityTask;
import com.prirarix.ebus.task.OrderAreaListTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidaySecondPresenter {

    private IHolidaySecondView view;
    private final SettingsManager settingsManager;
    private Context context;

    /**
     * Status a city must carry to be stored as open; compared as a string.
     */
    private static final String OPEND = "10";

    public HolidaySecondPresenter(Context context, IHolidaySecondView view) {
        this.view = view;
        this.context = context;
        settingsManager = SettingsManager.getInstance();

    }

    public void loadCity() {
        LoadCityTaskListener loadCityTaskListener = new LoadCityTaskListener();
        new CityTask(loadCityTaskListener, LoadCityResult.class).execute();
    }

    /**
     * Every call sends the same fixed lineTagId; no argument changes it.
     */
    public void loadAreaList() {
        OrderAreaListTaskListener taskListener = new OrderAreaListTaskListener();
        OrderAreaListTask.OrderAreaParam param = new OrderAreaListTask.OrderAreaParam();
        param.lineTagId = "4";
        new OrderAreaListTask(taskListener, OrderAreaResult.class, param).execute();
    }


    private class LoadCityTaskListener implements TaskListener<LoadCityResult> {

        @Override
        public void onTaskStart(TaskListener<LoadCityResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<LoadCityResult> taskListener, LoadCityResult loadCityResult, Exception e) {
            // A network error stops the chain here: neither city list is updated and loadAreaList
            // is not called.
            if (ExceptionTools.isNetError(e)) {
                view.showErrorView();
            } else if (loadCityResult != null) {
                // Any non-null result proceeds: the open-city names and the full city list are
                // stored, then the area load starts.
                List<String> openCityList = getCityList(loadCityResult.data, OPEND);
                SettingsManager.getInstance().setOpenCity(openCityList); // 保存开通的城市信息

                SettingsManager.getInstance().setAllCity(loadCityResult.data); // 存储所有城市信息
                // Chained here so the area load begins only after both city lists are saved.
                loadAreaList();
            }
        }

        /**
         * Returns the names of cities whose status equals the given status, in input order.
         * Calling equals on the status argument means a city with a null status is simply not
         * matched. Example: statuses OPEND, some other value, OPEND give two names. A null or
         * empty input returns an empty list, never null.
         */
        private List<String> getCityList(List<CityInfo> cityInfolisttemp, String status) {
            List<String> cityList = new ArrayList<String>();
            if (cityInfolisttemp != null && cityInfolisttemp.size() > 0) {
                for (int i = 0; i < cityInfolisttemp.size(); i++) {
                    CityInfo cityInfo = cityInfolisttemp.get(i);
                    if (status.equals(cityInfo.getStatus())) {
                        cityList.add(cityInfo.getCity());
                    }
                }

            }
            return cityList;
        }
    }

    /**
     * Each call starts a separate task and listener; originAreaId goes to the task unchanged.
     */
    public void loadConfig(String originAreaId) {
        AirportOrderConfigTaskListener taskListener = new AirportOrderConfigTaskListener();
        new AirportOrderConfigTask(taskListener, OrderConfigResult.class, originAreaId).execute();
    }

    private class AirportOrderConfigTaskListener implements TaskListener<OrderConfigResult> {

        @Override
        public void onTaskStart(TaskListener<OrderConfigResult> taskListener) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<OrderConfigResult> taskListener, OrderConfigResult result, Exception e) {
            // Cleared first so every outcome, including errors, removes the indicator.
            view.hideLoading();
            if (ExceptionTools.isNetError(e)) {
                view.showErrorView();
            } else {
                if (result != null) {
                    if (result.isSuccess()) {
                        OrderConfigData data = result.getData();
                        if (data != null) {
                            List<OriginSites> originSites = data.getOriginSites();
                            // A null result, a failed result, null data and an empty site list all
                            // end in the empty view; only a non-empty site list reaches refreshUI.
                            if (originSites != null && originSites.size() > 0) {
                                OriginArea originArea = data.getOriginArea();
                                // Keyed by start station. HashMap order is unrelated to the
                                // server's site order, and a key equal to an earlier one
                                // overwrites that key's end-station list.
                                Map<AppointStationModle, List<AppointStationModle>> dataMap    = new HashMap<>();
                                for (OriginSites originSite : originSites) {
                                    AppointStationModle        appointStationModle        = getAppointStationModle(originArea, originSite);
                                    List<AppointStationModle> endAppointStationModles = getEndAppointStationModles(originSite);
                                    dataMap.put(appointStationModle, endAppointStationModles);
                                }
                                view.showRootView();
                                view.refreshUI(dataMap);
                            } else {
                                view.showEmptyView();
                            }
                        } else {
                            view.showEmptyView();
                        }
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    view.showEmptyView();
                }
            }
        }
    }

    /**
     * Flattens the sites of all terminal areas into one list, each tagged with its area's id and
     * name; e.g. areas with 1 and 2 sites give 3 entries. Null area or site lists are skipped, so
     * an empty list, not null, comes back.
     */
    @NonNull
    private List<AppointStationModle> getEndAppointStationModles(OriginSites originSites) {
        List<TerminalAreas>       terminalAreasList           = originSites.getTerminalAreas();
        List<AppointStationModle> endAppointStationModleList  = new ArrayList<>();
        if (terminalAreasList != null && terminalAreasList.size() > 0) {
            for (TerminalAreas terminalAreas : terminalAreasList) {
                List<Sites> sitesList = terminalAreas.getSites();
                if (sitesList != null && sitesList.size() > 0) {
                    for (Sites sites : sitesList) {
                        AppointStationModle endAppointStationModle = new AppointStationModle();
                        endAppointStationModle.id = sites.getId();
                        endAppointStationModle.name = sites.getName();
                        endAppointStationModle.latitude = sites.getLatitude();
                        endAppointStationModle.longitude = sites.getLongitude();
                        endAppointStationModle.setTerminalAreaId(terminalAreas.getId());
                        endAppointStationModle.setTerminalAreaName(terminalAreas.getName());
                        endAppointStationModleList.add(endAppointStationModle);
                    }
                }
            }
        }
        return endAppointStationModleList;
    }

    /**
     * Combines the shared origin area (locationId, id, name) with the site's OriginSiteConfig
     * fields. A null source leaves its fields at the new object's defaults.
     */
    @NonNull
    private AppointStationModle getAppointStationModle(OriginArea originArea, OriginSites originSites) {
        AppointStationModle startAppointStationModle = new AppointStationModle();
        if (originArea != null) {
            startAppointStationModle.locationId = originArea.getLocationId();
            startAppointStationModle.setOriginAreaId(originArea.getId());
            startAppointStationModle.setOriginAreaName(originArea.getName());

        }
        OriginSiteConfig originSiteConfig = originSites.getOriginSiteConfig();
        if (originSiteConfig != null) {
            startAppointStationModle.id = originSiteConfig.getId();
            startAppointStationModle.name = originSiteConfig.getName();
            startAppointStationModle.latitude = originSiteConfig.getLatitude();
            startAppointStationModle.longitude = originSiteConfig.getLongitude();
            startAppointStationModle.mode = originSiteConfig.getMode();
            startAppointStationModle.supportTypes = originSiteConfig.getSupportTypes();
            startAppointStationModle.type = originSiteConfig.getType();
            startAppointStationModle.departure = originSiteConfig.getDeparture();
            startAppointStationModle.passenger = originSiteConfig.getPassenger();

        }
        return startAppointStationModle;
    }


    /**
     * Listener for loadAreaList, which is also started from the city listener; it never touches
     * the loading indicator.
     */
    class OrderAreaListTaskListener implements TaskListener<OrderAreaResult> {

        @Override
        public void onTaskStart(TaskListener<OrderAreaResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<OrderAreaResult> taskListener, OrderAreaResult result, Exception e) {
            if (ExceptionTools.isNetError(e)) {
                view.showErrorView();
            } else {
                // The root view is shown for every non-network outcome before the result is
                // checked, so a null or failed result leaves it visible with no refresh.
                view.showRootView();
                if (result != null) {
                    if (result.isSuccess()) {
                        List<OrderAreaData> data = result.getData();
                        view.refreshUI(data);

                    }
                }
            }

        }
    }
}
