/*
 * Fetches crowd shift relation data for one shift id with a GET, and the id is supplied through
 * setShiftId after construction.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.RelationShiftResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class RelationShiftTask extends EBusHttpReuqest<RelationShiftResult> {

    private String shiftId;

    public RelationShiftTask(TaskListener<RelationShiftResult> listener, Class<RelationShiftResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // If setShiftId was never called, the value is null, which HashMap stores as a null entry
        // under shiftId.
        params.put("shiftId", shiftId);
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/crowd/shift/relation/item.json";
    }
}
