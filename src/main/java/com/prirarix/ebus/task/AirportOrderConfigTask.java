/*
 * GETs the origin sites for an area, grouped by origin site and area, and parses them into
 * OrderConfigResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.OrderConfigResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AirportOrderConfigTask extends EBusHttpReuqest<OrderConfigResult> {
    private String areaId;

    public AirportOrderConfigTask(TaskListener<OrderConfigResult> listener, Class<OrderConfigResult> classs, String areaId) {
        super(listener, classs);
        this.areaId = areaId;
    }

    @Override
    protected String getPath() {
        return "/appoint/v1/site/groupByOriginSite/groupByArea/list.json";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // The area id given at construction is the single query field; a null id is put into the
        // map as null.
        params.put("areaId", this.areaId);
    }
}
