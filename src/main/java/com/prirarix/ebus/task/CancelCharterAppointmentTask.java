/*
 * Cancels a charter booking by PUT to the same refund endpoint used for appointments.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CancelCharterAppointmentTask extends EBusHttpReuqest<HttpResult> {


    private CancelCharterTaskParam param;

    public CancelCharterAppointmentTask(TaskListener<HttpResult> listener, Class<HttpResult> classs, CancelCharterTaskParam param) {
        super(listener, classs);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/ticket/refund.json";
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // type "charter" together with charterId marks this as a charter refund. workflow and
        // endpoint carry the same fixed values as the appointment cancel, and status comes from
        // the caller.
        params.put("type", "charter");
        params.put("charterId", param.charterId);
        params.put("workflow", "1");
        params.put("endpoint", "3");

        params.put("status", param.status);

    }


    public static class CancelCharterTaskParam {
        public String charterId;//	包车id
        public String status;
    }
}
