/*
 * Cancels an order by PUT, sending the order id and its type, and parses the reply into the
 * generic HttpResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CancelOrderTask extends EBusHttpReuqest<HttpResult> {

    private CancelOrderTaskParam param;

    public CancelOrderTask(TaskListener<HttpResult> listener, Class<HttpResult> classs, CancelOrderTaskParam param) {
        super(listener, classs);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/order/cancel.json";
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Both values are passed through unchanged, so the caller decides which order type the id
        // belongs to.
        params.put("id", param.id);
        params.put("type", param.type);
    }

    public static class CancelOrderTaskParam {
        public String id;
        public String type;

    }
}
