/*
 * Fetches app configuration for one city with a GET to /client/v1/app/config. The city goes in the
 * query string, and the parameter map stays empty.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.ConfigResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ConfigTask extends EBusHttpReuqest<ConfigResult> {

    private String city;

    public ConfigTask(TaskListener<ConfigResult> listener, Class<ConfigResult> resultClass, String city) {
        super(listener, resultClass);
        this.city = city;
    }

    @Override
    protected String getPath() {
        // The city is concatenated without encoding, so a null city yields city=null.
        return "/client/v1/app/config?city=" + city;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
