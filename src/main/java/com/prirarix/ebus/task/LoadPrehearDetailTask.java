/*
 * Fetches one preheat shift item over GET, with the route id appended to the path instead of the
 * parameter map.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadPreheatRouteDetailResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadPrehearDetailTask extends EBusHttpReuqest<LoadPreheatRouteDetailResult> {
    private String routeId;

    public LoadPrehearDetailTask(TaskListener<LoadPreheatRouteDetailResult> listener, Class<LoadPreheatRouteDetailResult> clazz) {
        super(listener, clazz);
    }

    public void setParam(String routeId){
        this.routeId=routeId;
    }


    @Override
    protected String getPath() {
        // Call setParam before the path is built. routeId starts null, so without it the
        // concatenation produces "id=null".
        return "/v2/preheat/shift/item.json?id="+routeId;
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
