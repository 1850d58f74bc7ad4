/*
 * Loads ticket batches for one shift with a GET to /v2/office/batch/select.json and maps the reply
 * to GetAllTicketResult.
 */
package com.prirarix.ebus.task;

import android.util.Log;

import com.prirarix.ebus.buyticket.modle.GetAllTicketResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetAllTicketInfoTask extends EBusHttpReuqest<GetAllTicketResult> {

    private GetAllTicketInfoTaskParam param;

    public GetAllTicketInfoTask(TaskListener<GetAllTicketResult> listener,
                                Class<GetAllTicketResult> resultClass, GetAllTicketInfoTaskParam param) {
        super(listener, resultClass);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/office/batch/select.json";
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        // Paging and sorting are fixed: at most seven results, ordered by date ascending, with
        // shift and line details included. The caller's date is sent as geDate.
        param.put("limit", "7");
        param.put("orderField", "date");
        param.put("orderDirection", "asc");
        param.put("geDate", this.param.date);
        // The param's id is sent under the key shiftId.
        param.put("shiftId", this.param.id);
        param.put("withShift","1");
        param.put("withLine","1");
        Log.d("GetAllTicketInfoTask" , this.param.date + "----id = " +this.param.id);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }


    public static class GetAllTicketInfoTaskParam {
        public String date;
        public String id;
    }
}
