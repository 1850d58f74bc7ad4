/*
 * Builds a GET to /v1/office/crowd/tickets/{id} with no parameters, and types the response as
 * LoadCrowTicketResult. The id comes from the constructor.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadCrowTicketResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CrowdTicketTask extends EBusHttpReuqest<LoadCrowTicketResult> {
    private String id;
    public CrowdTicketTask(TaskListener<LoadCrowTicketResult> taskListener, Class<LoadCrowTicketResult> mResultClassType, String id) {
        super(taskListener, mResultClassType);
        this.id = id;
    }

    @Override
    protected String getPath() {
        // The id is concatenated directly into the path; a null id gives the text "null".
        return "/v1/office/crowd/tickets/"+id;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
