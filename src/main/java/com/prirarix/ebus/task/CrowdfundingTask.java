/*
 * Queries payment status with a GET to /v2/pay/status.json, adding nothing to the parameter map,
 * and maps the reply to LoadCrowdOrderResult through the listener and result class given to the
 * constructor.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadCrowdOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CrowdfundingTask extends EBusHttpReuqest<LoadCrowdOrderResult> {

    private String lineId;

    public CrowdfundingTask(TaskListener<LoadCrowdOrderResult> listener, Class<LoadCrowdOrderResult> resultClass, String lineId) {
        super(listener, resultClass);
        this.lineId = lineId;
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
        return "/v2/pay/status.json";
    }
}
