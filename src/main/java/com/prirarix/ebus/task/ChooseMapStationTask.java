/*
 * Requests nearby appointment stations with a GET whose path carries the search radius and the
 * coordinates. No parameters go into the map, and the reply maps to AppointNearestResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AppointNearestResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ChooseMapStationTask extends EBusHttpReuqest<AppointNearestResult> {

    private ChooseMapStationParam param;

    public ChooseMapStationTask(TaskListener<AppointNearestResult> listener, Class<AppointNearestResult> resultClass, ChooseMapStationParam para) {
        super(listener, resultClass);
        this.param = para;
    }

    @Override
    protected String getPath() {
        // Path segments follow the order distance, latitude, longitude. With the default distance
        // and a point of 31.2, 121.5 the path is /appoint/v1/nearest/1000/31.2/121.5.
        return "/appoint/v1/nearest/" + this.param.distance + "/" + this.param.latitude + "/" + this.param.longitude;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class ChooseMapStationParam {
        public String num = "10";
        public String latitude;
        public String longitude;
        public String distance = "1000";
    }
}
