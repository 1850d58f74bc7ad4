/*
 * Requests the in-progress charter orders over GET from a fixed path with no parameters. The
 * constructor only forwards the listener and the charter order result class to the shared request
 * base.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadCharterOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadOrderGoingTask extends EBusHttpReuqest<LoadCharterOrderResult> {
    public LoadOrderGoingTask(TaskListener<LoadCharterOrderResult> listener, Class<LoadCharterOrderResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return "/appoint/v1/charter/processing.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
