/*
 * Loads one page of office tickets over GET, setting six fixed with-flags to 1 on every call.
 * Optional filters from the parameter object are added only when set, several of them as
 * all-or-nothing groups. Every map entry is then logged.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.modle.netresult.LoadTicketListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;
import java.util.Map;

public class LoadOfficeTicketListTask extends EBusHttpReuqest<LoadTicketListResult> {

    private OfficeTicketListParam param;

    public LoadOfficeTicketListTask(TaskListener<LoadTicketListResult> listener, Class<LoadTicketListResult> clazz, OfficeTicketListParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/ticket/list.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        // type, officeTagId and currentPage are always put, even when null. The page size is fixed
        // at 20.
        map.put("type", param.type);
        map.put("officeTagId", param.officeTagId);
        map.put("withLine", "1");
        map.put("withShift", "1");
        map.put("withShiftBatch", "1");
        map.put("withBus", "1");
        map.put("withLastOnCheckpoint", "1");
        map.put("withTagName", "1");
        map.put("currentPage", param.currentPage);
        map.put("perPage", "20");

        if (!TextUtils.isEmpty(param.withCrowd))
            map.put("withCrowd", param.withCrowd);
        if (!TextUtils.isEmpty(param.status))
            map.put("status", param.status);


        // Both shift statuses must be non-empty. If only one is set, for example shiftStatus1="1"
        // and shiftStatus2=null, neither indexed key is sent.
        if (!TextUtils.isEmpty(param.shiftStatus1) && !TextUtils.isEmpty(param.shiftStatus2)) {
            map.put("shiftStatus[0]", param.shiftStatus1);
            map.put("shiftStatus[1]", param.shiftStatus2);
        }


        // The same all-or-nothing rule holds for the three status array entries, which become
        // indexed keys 0 to 2.
        if (!TextUtils.isEmpty(param.statusArray1) && !TextUtils.isEmpty(param.statusArray2) && !TextUtils.isEmpty(param.statusArray3)) {
            map.put("statusArray[0]", param.statusArray1);
            map.put("statusArray[1]", param.statusArray2);
            map.put("statusArray[2]", param.statusArray3);
        }

        // withBatchPlan is sent only together with a single ticket class id at index 0. Either one
        // alone drops both keys.
        if (!TextUtils.isEmpty(param.withBatchPlan) && !TextUtils.isEmpty(param.ticketClassId)) {
            map.put("withBatchPlan", param.withBatchPlan);
            map.put("ticketClassId[0]", param.ticketClassId);
        }

        // Logs every entry in the map, including any entries the map already held before this
        // method ran.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            LogUtils.info("LoadOfficeTicketListTask", entry.getKey() + "==" + entry.getValue());
        }
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class OfficeTicketListParam {
        public String type;
        public String currentPage;
        public String officeTagId;
        public String withCrowd;
        public String status;

        public String shiftStatus1;
        public String shiftStatus2;

        public String statusArray1;
        public String statusArray2;
        public String statusArray3;

        public String withBatchPlan;
        public String ticketClassId;
    }

}
