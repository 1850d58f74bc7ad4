/*
 * Builds a POST to /v1/office/crowd/orders whose single parameter is shiftId, and types the
 * response as LoadCrowdOrderResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadCrowdOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CreateCrowdOrderTask extends EBusHttpReuqest<LoadCrowdOrderResult> {
    /**
     * Unlike the constructor-set ids in the other tasks, this one is filled only by setShiftId.
     */
    private String id;

    public CreateCrowdOrderTask(TaskListener<LoadCrowdOrderResult> taskListener, Class<LoadCrowdOrderResult> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/v1/office/crowd/orders";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // If setShiftId was never called, shiftId is put as null, because HashMap allows null
        // values.
        params.put("shiftId", id);
    }

    public void setShiftId(String id) {
        this.id = id;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
