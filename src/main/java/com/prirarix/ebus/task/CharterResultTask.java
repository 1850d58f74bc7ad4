/*
 * Fetches a single charter with a GET to /appoint/v1/charter/item.json and maps the reply to
 * CharterResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.CharterResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CharterResultTask extends EBusHttpReuqest<CharterResult> {

    private String charterId;

    public CharterResultTask(TaskListener<CharterResult> listener, Class<CharterResult> resultClass, String charterId) {
        super(listener, resultClass);
        this.charterId = charterId;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/appoint/v1/charter/item.json";
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        // The charterId stored by the constructor is the only key added, and it is passed through
        // unchanged.
        param.put("charterId", charterId);
    }
}
