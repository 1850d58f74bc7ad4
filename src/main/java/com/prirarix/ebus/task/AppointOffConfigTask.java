/*
 * GETs the cached holiday drop-off site settings for appointments and parses them into
 * AppointmentOffConfigResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AppointmentOffConfigResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AppointOffConfigTask extends EBusHttpReuqest<AppointmentOffConfigResult> {

    public AppointOffConfigTask(TaskListener<AppointmentOffConfigResult> listener, Class<AppointmentOffConfigResult> classs) {
        super(listener, classs);
    }

    @Override
    protected String getPath() {
        // The cache key is fixed in the path, so addParam has nothing to add.
        return "/v2/cache/item.json?key=appointHolidayOffSite";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }
}
