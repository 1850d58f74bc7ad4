/*
 * Builds a PUT to /v1/office/crowd/orders/{id}/pay with a single endpoint parameter, and types the
 * response as PayCrowdOrderResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.PayCrowdOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class PayCrowdTask extends EBusHttpReuqest<PayCrowdOrderResult> {
    /**
     * There is no setter for this field, so every request from this class sends "20" as the
     * endpoint.
     */
    private String endpoint="20";
    private String id;

    public PayCrowdTask(TaskListener<PayCrowdOrderResult> taskListener, Class<PayCrowdOrderResult> mResultClassType, String id) {
        super(taskListener, mResultClassType);
        this.id = id;
    }

    @Override
    protected String getPath() {
        // The id comes only from the constructor; a null id is concatenated as "null".
        return "/v1/office/crowd/orders/"+id+"/pay";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("endpoint", endpoint);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
