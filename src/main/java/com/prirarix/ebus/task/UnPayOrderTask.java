/*
 * Fetches one order item by id and type with a GET. Unlike the other tasks here it is generic, so
 * the caller chooses the HttpResult subtype through the listener and class arguments.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class UnPayOrderTask<T extends HttpResult> extends EBusHttpReuqest<T> {

    private UnPayOrderTaskParam param;
    public UnPayOrderTask(TaskListener<T> listener, Class<T> clazz, UnPayOrderTaskParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Both values come from the constructor's holder, which must be non-null, and are sent as
        // given.
        params.put("id",param.id);
        params.put("type",param.type);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/order/item.json";
    }

    public static class  UnPayOrderTaskParam{
        public String id;

        public String type;//班次享票的话，传crowd
    }
}
