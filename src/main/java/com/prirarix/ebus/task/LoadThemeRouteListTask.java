/*
 * Requests the office shift list over GET with city, stop flag and tag all fixed in the path. The
 * parameter map stays empty, so this task cannot request other cities or tags.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadThemeRouteListTask extends EBusHttpReuqest<HttpResult> {

    public LoadThemeRouteListTask(TaskListener<HttpResult> listener, Class<HttpResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return "/v2/office/shift/list.json?city=北京&withStop=1&tag=主题线路";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

}
