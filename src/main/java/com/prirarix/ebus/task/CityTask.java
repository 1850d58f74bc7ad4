/*
 * Loads the city list with a GET to /v2/city/list.json that adds no parameters, and maps the reply
 * to LoadCityResult. The constructor only forwards the listener and result class to the base
 * request.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadCityResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CityTask extends EBusHttpReuqest<LoadCityResult> {

    public CityTask(TaskListener<LoadCityResult> listener, Class<LoadCityResult> resultClass) {
        super(listener, resultClass);
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/city/list.json";
    }
}
