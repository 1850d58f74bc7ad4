/*
 * Requests the appointment list from a fixed versioned path using GET. It adds no parameters, and
 * the constructor only hands the listener and result class to the shared request base.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AppointListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadAppointListTask extends EBusHttpReuqest<AppointListResult> {


    public LoadAppointListTask(TaskListener<AppointListResult> listener, Class<AppointListResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return "/appoint/v3/list.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
