/*
 * Loads one page of holiday lines and batches for a city over GET, reading the response into the
 * train route list result type. The paging state comes from the parameter object given at
 * construction.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadTrainRouteListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadHolidayRouteListTask extends EBusHttpReuqest<LoadTrainRouteListResult> {

    private LoadHolidayRouteListParam param;

    public LoadHolidayRouteListTask(TaskListener<LoadTrainRouteListResult> listener, Class<LoadTrainRouteListResult> clazz, LoadHolidayRouteListTask.LoadHolidayRouteListParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/holiday/lineAndBatch.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        // Page size is fixed at 20, while the caller supplies city and currentPage as strings.
        // Moving to another page means building a new param or changing its public fields before
        // the map is filled.
        map.put("city",param.city);
        map.put("perPage","20");
        map.put("currentPage",param.currentPage);
        LogUtils.info("LoadTrainRouteListTask",param.city+"---"+param.currentPage);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class LoadHolidayRouteListParam {
        public String city;
        public String currentPage;
    }

}
