/*
 * Fetches the area list with a GET. It always sends a fixed areaType, and it adds a line tag id
 * from the OrderAreaParam given at construction when that id is present.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.modle.netresult.OrderAreaResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 获取区域列表
 */

public class OrderAreaListTask extends EBusHttpReuqest<OrderAreaResult> {

    /**
     * Set once in the constructor and read each time parameters are built.
     */
    private OrderAreaParam param;

    public OrderAreaListTask(TaskListener<OrderAreaResult> listener, Class<OrderAreaResult> clazz, OrderAreaParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/appoint/v1/area/list.json";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("areaType","2");
        // The holder must be non-null at this point, and a null or empty lineTagId leaves that key
        // out of the map.
        if(!TextUtils.isEmpty(param.lineTagId)){
            params.put("lineTagId",param.lineTagId);
        }
    }


    public static class OrderAreaParam{
        public String locationId;//定位城市id
        public String originSiteId;//指定的上车地点
        public String lineTagId;//线路id
    }
}
