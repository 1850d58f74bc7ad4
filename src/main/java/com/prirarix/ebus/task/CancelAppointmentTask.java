/*
 * Cancels a team appointment by PUT to the ticket refund endpoint and parses the reply into
 * RecommendResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.RecommendResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CancelAppointmentTask extends EBusHttpReuqest<RecommendResult> {

    private CancelAppointParams param;

    public CancelAppointmentTask(TaskListener<RecommendResult> listener, Class<RecommendResult> classs, CancelAppointParams param) {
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

        // status and the appointment id come from the caller. type, workflow and endpoint are
        // fixed, and type "teamAppoint" selects an appointment refund rather than another kind on
        // the same path.
        params.put("status", param.status);
        params.put("type", "teamAppoint");
        params.put("teamAppointId", param.teamAppointId);
        params.put("workflow", "1");
        params.put("endpoint", "3");


    }

    /**
     * The caller sets status and teamAppointId before building the task.
     */
    public static class CancelAppointParams {
     public String status;
        public String teamAppointId;//预约id
    }


}
