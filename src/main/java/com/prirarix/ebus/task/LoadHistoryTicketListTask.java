/*
 * Declares a GET request task typed to the generic HttpResult that adds nothing to the parameter
 * map.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadHistoryTicketListTask extends EBusHttpReuqest<HttpResult> {

    /**
     * The constructor only forwards the listener and the result class to the shared request base.
     */
    public LoadHistoryTicketListTask(TaskListener<HttpResult> listener, Class<HttpResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return null;
    }
    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class HistoryTicketListParam {
    }

}
