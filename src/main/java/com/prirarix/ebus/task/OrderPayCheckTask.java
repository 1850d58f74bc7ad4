/*
 * Queries the payment status of a trade with a GET. It passes the trade number and type from the
 * constructor's holder, plus a fixed endpoint value.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class OrderPayCheckTask extends EBusHttpReuqest<HttpResult> {
    private OrderPayCheckParam mParam;

    public OrderPayCheckTask(TaskListener<HttpResult> listener, Class<HttpResult> clazz, OrderPayCheckParam param) {
        super(listener, clazz);
        this.mParam = param;
    }

    @Override
    protected String getPath() {
        return "/v2/pay/status.json";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // mParam must be non-null, and a null field is still put because HashMap accepts null
        // values.
        params.put("outTradeNo", mParam.outTradeNo);
        params.put("type", mParam.type);
        params.put("endpoint", "2");
    }

    /**
     * Both fields are sent as given, with no check for empty values.
     */
    public static class OrderPayCheckParam{
        public String outTradeNo;
        public String type;
    }
}
