/*
 * Fetches one crowd shift item over GET, with the route id placed in the path's query string
 * rather than in the parameter map.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadCrowdRouteDetailResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadCrowdDetailTask extends EBusHttpReuqest<LoadCrowdRouteDetailResult> {
    private String routeId;

    public LoadCrowdDetailTask(TaskListener<LoadCrowdRouteDetailResult> listener, Class<LoadCrowdRouteDetailResult> clazz) {
        super(listener, clazz);
    }

    public void setParam(String routeId){
        this.routeId=routeId;
    }


    @Override
    protected String getPath() {
        // setParam must run before the path is built. Otherwise routeId is still null and Java
        // string concatenation yields "...item.json?id=null".
        return "/v2/crowd/shift/item.json?id="+routeId;
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
