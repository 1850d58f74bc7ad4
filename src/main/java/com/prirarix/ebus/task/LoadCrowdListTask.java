/*
 * Loads the crowd shift list over GET for one city, read from the parameter object passed at
 * construction.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadCrowdShiftListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadCrowdListTask extends EBusHttpReuqest<LoadCrowdShiftListResult> {

    private LoadCrowdListTask.LoadCrowdListParam param;

    public LoadCrowdListTask(TaskListener<LoadCrowdShiftListResult> listener, Class<LoadCrowdShiftListResult> clazz, LoadCrowdListTask.LoadCrowdListParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/crowd/shift/list.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        // The tag is always the same literal. The city is copied as is, so a null city goes into
        // the map as a null value, and a null param object throws NullPointerException here.
        map.put("tag","全部");
        map.put("city",param.city);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class LoadCrowdListParam {
        public String city;
    }

}
