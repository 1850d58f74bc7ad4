/*
 * Fetches one office line item over GET, with the stop flag, the shift checkpoint flag and the
 * route id all fixed in the path's query string.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadRouteDetailResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadRouteDetailTask extends EBusHttpReuqest<LoadRouteDetailResult> {
    private String routeId;

    public LoadRouteDetailTask(TaskListener<LoadRouteDetailResult> listener, Class<LoadRouteDetailResult> clazz) {
        super(listener, clazz);
    }

    public void setParam(String routeId){
        this.routeId=routeId;
    }


    @Override
    protected String getPath() {
        // Call setParam first. routeId is appended last, so without it the path ends in "id=null".
        return "/v2/office/line/item.json?withStop=1&withShiftCheckpoint=1&id="+routeId;
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
