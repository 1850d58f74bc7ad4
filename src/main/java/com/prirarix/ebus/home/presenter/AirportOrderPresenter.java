/*
 * Fetches the order configuration for one origin area and turns it into a start-station to
 * end-stations map plus a banner list for an IAirportOrderView. loadOriginConfig starts an
 * AirportOrderConfigTask, and that task's listener drives the view. Loading is shown on start and
 * hidden first on completion. A network error shows the error view, and every missing or
 * unsuccessful piece of the response ends in the empty view. Only when at least one origin site
 * comes back does the view get showRootView followed by refreshUI, and the two private builders
 * convert response objects into AppointStationModle instances using nothing but their arguments.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draronia.ablib.types.ADData;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.home.view.IAirportOrderView;
import com.prirarix.ebus.modle.netresult.OrderConfigData;
import com.prirarix.ebus.modle.netresult.OrderConfigResult;
import com.prirarix.ebus.modle.netresult.OriginArea;
import com.prirarix.ebus.modle.netresult.OriginAreaJsonData;
import com.prirarix.ebus.modle.netresult.OriginSiteConfig;
import com.prirarix.ebus.modle.netresult.OriginSites;
import com.prirarix.ebus.modle.netresult.Sites;
import com.prirarix.ebus.modle.netresult.TerminalAreas;
import com.prirarix.ebus.task.AirportOrderConfigTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirportOrderPresenter {

    private IAirportOrderView view;
    private final SettingsManager settingsManager;
    private Context           context;

    public AirportOrderPresenter(Context context, IAirportOrderView view) {
        this.view = view;
        settingsManager = SettingsManager.getInstance();
        this.context = context;
    }

    /**
     * Each call creates a fresh listener and task, so overlapping calls run independently and each
     * completion updates the view on its own; originAreaId is handed to the task unchanged.
     */
    public void loadOriginConfig(String originAreaId) {
        AirportOrderConfigTaskListener taskListener = new AirportOrderConfigTaskListener();
        new AirportOrderConfigTask(taskListener, OrderConfigResult.class, originAreaId).execute();
    }

    /**
     * Inner class so its callbacks can reach the presenter's view; it keeps no state of its own.
     */
    private class AirportOrderConfigTaskListener implements TaskListener<OrderConfigResult> {

        @Override
        public void onTaskStart(TaskListener<OrderConfigResult> taskListener) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<OrderConfigResult> taskListener, OrderConfigResult result, Exception e) {
            // Hidden before any branching so the indicator is cleared on every outcome, including
            // errors.
            view.hideLoading();
            // A network failure takes precedence over whatever result object arrived; any other
            // exception falls through to the result checks below.
            if (ExceptionTools.isNetError(e)) {
                view.showErrorView();
            } else {
                if (result != null) {
                    if (result.isSuccess()) {
                        OrderConfigData data = result.getData();
                        if (data != null) {
                            OriginAreaJsonData originAreaJsonData = data.getOriginAreaJsonData();
                            // Starts as an empty list, so refreshUI receives an empty list rather
                            // than null when the response has no origin-area JSON block.
                            List<ADData> banners = new ArrayList<>();
                            if (originAreaJsonData != null) {
                                banners = originAreaJsonData.getBanners();
                            }
                            List<OriginSites> originSites = data.getOriginSites();
                            // A non-empty site list is required; null and empty both lead to the
                            // empty view even when banners were present.
                            if (originSites != null && originSites.size() > 0) {
                                // The origin area is read once and stamped onto every start
                                // station built in the loop, so all keys share the same area
                                // fields.
                                OriginArea originArea = data.getOriginArea();
                                // Keys are start stations and values their end stations. HashMap
                                // keeps no insertion order, so the view cannot rely on the
                                // server's site order, and a key equal to an earlier one replaces
                                // that earlier value.
                                Map<AppointStationModle, List<AppointStationModle>> dataMap    = new HashMap<>();
                                for (OriginSites originSite : originSites) {
                                    AppointStationModle        appointStationModle        = getAppointStationModle(originArea, originSite);
                                    List<AppointStationModle> endAppointStationModles = getEndAppointStationModles(originSite);
                                    dataMap.put(appointStationModle, endAppointStationModles);
                                }
                                view.showRootView();
                                view.refreshUI(dataMap, banners);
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
     * Flattens every terminal area's sites into one list, tagging each entry with the area it came
     * from. For example, area A with sites s1 and s2 plus area B with s3 gives three entries, s1
     * and s2 carrying A's id and name and s3 carrying B's. Null or empty area or site lists are
     * skipped, so the result is never null but may be empty.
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
     * Builds the start station from area-level fields (locationId, origin area id and name) plus
     * site-level fields from OriginSiteConfig. If either source is null, its fields are left at
     * the new object's defaults instead of failing.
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

}
