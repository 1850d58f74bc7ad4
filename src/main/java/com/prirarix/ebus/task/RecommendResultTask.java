/*
 * Fetches one appointment item as an AppointResult with a GET, keyed by the appointment id given
 * to the constructor.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AppointResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 查询推荐结果
 */

public class RecommendResultTask extends EBusHttpReuqest<AppointResult> {

    private String id;

    public RecommendResultTask(TaskListener<AppointResult> listener, Class<AppointResult> clazz, String appointId) {
        super(listener, clazz);
        this.id = appointId;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // The id is sent as appointId with no check, so a null id is stored as a null map value.
        params.put("appointId",id);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/appoint/v1/item.json";
    }
}
