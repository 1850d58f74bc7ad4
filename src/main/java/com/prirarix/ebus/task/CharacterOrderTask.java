/*
 * Builds an order-creation POST to /v2/order/store.json from a CharacterOrderTaskParam the caller
 * fills in. The constructor keeps the param object. addParam copies its sixteen string fields
 * one-to-one into the request map, adds a fixed workflow value, and then logs every entry through
 * LogUtils.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.CharacterOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;
import java.util.Map;

public class CharacterOrderTask extends EBusHttpReuqest<CharacterOrderResult> {

    private CharacterOrderTaskParam param;

    public CharacterOrderTask(TaskListener<CharacterOrderResult> listener,
                              Class<CharacterOrderResult> resultClass, CharacterOrderTaskParam param) {
        super(listener, resultClass);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        param.put("type", this.param.type);
        // workflow is not read from the param object; this task always sends the string 1, while
        // ConfrimOrderTask posts to the same path with a workflow the caller supplies.
        param.put("workflow", "1");
        param.put("fees", this.param.fees);
        param.put("originSiteId", this.param.originSiteId);
        param.put("originSiteName", this.param.originSiteName);
        param.put("terminalSiteId", this.param.terminalSiteId);
        param.put("terminalSiteName", this.param.terminalSiteName);
        param.put("passenger", this.param.passenger);
        param.put("departureAt", this.param.departureAt);
        param.put("locationId", this.param.locationId);
        param.put("originAreaId", this.param.originAreaId);
        param.put("originAreaName", this.param.originAreaName);
        param.put("terminalAreaId", this.param.terminalAreaId);
        param.put("terminalAreaName", this.param.terminalAreaName);
        param.put("leftShift", this.param.leftShift);
        param.put("rightShift", this.param.rightShift);
        param.put("teamId", this.param.teamId);
        // Logs each key and value in the map, including any entries that were already present
        // before this method ran, in HashMap iteration order, which has no defined sequence.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            LogUtils.info("CharacterOrderTask", entry.getKey() + "===" + entry.getValue());
        }
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getPath() {
        return "/v2/order/store.json";
    }

    /**
     * Plain holder of strings that are sent as given; none is validated or defaulted, so a null
     * field goes into the map as a null value.
     */
    public static class CharacterOrderTaskParam {

        public String type;
        public String fees;
        public String originSiteId;
        public String originSiteName;
        public String terminalSiteId;
        public String terminalSiteName;
        public String passenger;
        public String departureAt;
        public String locationId;
        public String originAreaId;
        public String originAreaName;
        public String terminalAreaId;
        public String terminalAreaName;
        public String leftShift;
        public String rightShift;
        public String teamId;
    }
}
