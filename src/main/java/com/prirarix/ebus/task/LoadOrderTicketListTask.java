/*
 * Requests the order list over GET from the same endpoint as the fixed-query order task. Here the
 * filters come from a parameter object, so type and the optional tag and crowd values can vary per
 * call.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.modle.netresult.LoadOrderListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadOrderTicketListTask extends EBusHttpReuqest<LoadOrderListResult> {

    private LoadOrderTicketListTask.OrderTicketListParam param;

    public LoadOrderTicketListTask(TaskListener<LoadOrderListResult> listener, Class<LoadOrderListResult> clazz, LoadOrderTicketListTask.OrderTicketListParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/order/list.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        // type is always put, even when null. officeTagId and withCrowd are left out when null or
        // empty rather than sent blank.
        map.put("type", param.type);
        if (!TextUtils.isEmpty(param.officeTagId))
            map.put("officeTagId", param.officeTagId);
        if (!TextUtils.isEmpty(param.withCrowd))
            map.put("withCrowd", param.withCrowd);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class OrderTicketListParam {
        public String type;
        public String officeTagId;
        public String withCrowd;
    }


}
