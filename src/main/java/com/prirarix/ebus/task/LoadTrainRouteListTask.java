/*
 * Requests one page of train lines and batches for a city as a GET with a fixed page size of 20.
 * The city and page come from the LoadTrainRouteListParam passed to the constructor, which must be
 * non-null because addParam reads its fields directly.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadTrainRouteListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadTrainRouteListTask extends EBusHttpReuqest<LoadTrainRouteListResult> {

    private LoadTrainRouteListParam param;
    public LoadTrainRouteListTask(TaskListener<LoadTrainRouteListResult> listener,
                                  Class<LoadTrainRouteListResult> clazz, LoadTrainRouteListParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("city",param.city);
        params.put("perPage", "20");
        params.put("currentPage", param.currentPage);
        LogUtils.info("LoadTrainRouteListTask",param.city+"---"+param.currentPage);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/train/lineAndBatch.json";
    }

    /**
     * A plain value holder, and currentPage is already a string that is sent unchanged.
     */
    public static class LoadTrainRouteListParam{
        public String city;

        public String currentPage;
    }
}
