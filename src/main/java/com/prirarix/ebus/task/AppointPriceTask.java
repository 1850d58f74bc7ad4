/*
 * GETs an estimated price for an appointment trip from origin and terminal site ids, departure
 * time and passenger count, and parses it into AppointPriceResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AppointPriceResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AppointPriceTask extends EBusHttpReuqest<AppointPriceResult> {
    public AppointPriceTaskParam param;

    public AppointPriceTask(TaskListener<AppointPriceResult> listener, Class<AppointPriceResult> classs, AppointPriceTaskParam param) {
        super(listener, classs);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/appoint/v1/estimatePrice.json";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Logs the four inputs before they are sent. The labels are joined with no separator, so
        // the line reads like "originSiteId=12terminalSiteId = 34…".
        LogUtils.info("AppointPriceTask", "originSiteId=" + param.originSiteId + "terminalSiteId = "
                + param.terminalSiteId + "departureAt = " + param.departureAt + "passenger = " + param.passenger);
        // All four values are sent as strings exactly as the caller set them, with no check on
        // range or format.
        params.put("originSiteId", param.originSiteId);
        params.put("terminalSiteId", param.terminalSiteId);
        params.put("departureAt", param.departureAt);
        params.put("passenger", param.passenger);

    }

    /**
     * Holder that the caller fills. passenger is a count kept as text.
     */
    public static class AppointPriceTaskParam {
        public String originSiteId;
        public String terminalSiteId;
        public String departureAt;
        public String passenger;
    }
}
