/*
 * GETs the cached origin site list for appointments and parses it into AppointmentConfigResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AppointmentConfigResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AppointOriginConfigTask extends EBusHttpReuqest<AppointmentConfigResult> {
    public AppointOriginConfigTask(TaskListener<AppointmentConfigResult> listener, Class<AppointmentConfigResult> classs) {
        super(listener, classs);
    }

    @Override
    protected String getPath() {
        // It reads the same cache endpoint as the drop-off config task; only the key in the query
        // string differs.
        return "/v2/cache/item.json?key=appointOriginSite";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }
}
