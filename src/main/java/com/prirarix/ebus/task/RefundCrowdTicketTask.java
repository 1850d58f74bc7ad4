/*
 * Builds a PUT to /v1/office/crowd/tickets/{id}/refund with no parameters, and types the response
 * as LoadCrowdOrderResult. The id comes from the constructor.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadCrowdOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class RefundCrowdTicketTask extends EBusHttpReuqest<LoadCrowdOrderResult> {
    private String id;

    public RefundCrowdTicketTask(TaskListener<LoadCrowdOrderResult> taskListener, Class<LoadCrowdOrderResult> mResultClassType, String id) {
        super(taskListener, mResultClassType);
        this.id = id;
    }

    @Override
    protected String getPath() {
        // The ticket id is carried only in the path; a null id is concatenated as the text "null".
        return "/v1/office/crowd/tickets/"+id+"/refund";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
