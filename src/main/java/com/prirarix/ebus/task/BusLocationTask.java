/*
 * GETs the current locations of buses by id and parses them into BusLocationResult. The ids are
 * flattened into indexed query keys.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.BusLocationResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;
import java.util.List;

public class BusLocationTask extends EBusHttpReuqest<BusLocationResult> {

    public BusLocationParam param;

    public BusLocationTask(TaskListener<BusLocationResult> listener, Class<BusLocationResult> objClazz, BusLocationParam param) {
        super(listener, objClazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/bus/location";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        List<String> busIds = param.busIds;
        // A null or empty list sends no ids. For example, the ids ["7","9"] become busIds[0]=7 and
        // busIds[1]=9. A duplicate id gets its own index.
        if (busIds != null && busIds.size() > 0) {
            //拼接成为busIds[0] busIds[1]的形式
            for (int i = 0; i < busIds.size(); i++) {
                params.put("busIds[" + i + "]", busIds.get(i));
            }
        }

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class BusLocationParam {
        public List<String> busIds;
        public List<String> plateNumbers;
    }
}
