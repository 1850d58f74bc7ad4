/*
 * Requests the order list over GET, with its type and crowd flag fixed inside the path's query
 * string. The parameter map stays empty, so these filters cannot change from call to call.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadOrderListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadOrderListTask extends EBusHttpReuqest<LoadOrderListResult> {


    public LoadOrderListTask(TaskListener<LoadOrderListResult> listener, Class<LoadOrderListResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return "/v2/order/list.json?type=office&withCrowd=1";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
