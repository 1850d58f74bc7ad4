/*
 * Asks the server whether a city exists with a GET to /v1/city/exist.json, sending the city string
 * from CheckCityValidTaskParam.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * Declared with raw types, so the listener, result class and parameter map are unchecked, and the
 * result type depends only on the class passed in.
 */
public class CheckCityValidTask extends EBusHttpReuqest {

    private CheckCityValidTaskParam param;

    public CheckCityValidTask(TaskListener listener,Class resultClass,CheckCityValidTaskParam param){
        super(listener,resultClass);
        this.param = param;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v1/city/exist.json";
    }

    @Override
    protected void addParam(HashMap  param) {
        param.put("city",this.param.city);
    }

    public static class CheckCityValidTaskParam{
        public String city;
    }
}
