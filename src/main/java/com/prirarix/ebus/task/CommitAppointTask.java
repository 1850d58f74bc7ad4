/*
 * Submits an appointment with a POST to /appoint/v1/make.json, built from a CommitAppointTaskParam
 * the caller fills in. addParam copies the param's five fields into the request map, and the reply
 * maps to AppointResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AppointResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CommitAppointTask extends EBusHttpReuqest<AppointResult> {

    private CommitAppointTaskParam param;

    public CommitAppointTask(TaskListener<AppointResult> listener, Class<AppointResult> resultClass, CommitAppointTaskParam param) {
        super(listener, resultClass);
        this.param = param;
    }

    /**
     * The map is named reqParam so that the bare name param here refers to the stored
     * CommitAppointTaskParam field.
     */
    @Override
    protected void addParam(HashMap<String, String> reqParam) {
        reqParam.put("originSiteId", param.originSiteId);
        reqParam.put("terminalSiteId", param.terminalSiteId);
        // onTime is a boolean, so concatenating it with an empty string sends the text true or
        // false.
        reqParam.put("onTime", param.onTime + "");
        reqParam.put("departureAt", param.departureAt);
        reqParam.put("passenger", param.passenger);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getPath() {
        return "/appoint/v1/make.json";
    }

    public static class CommitAppointTaskParam {

        public String originSiteId;
        public String terminalSiteId;
        public boolean onTime;
        public String departureAt;
        public String passenger;
    }
}
