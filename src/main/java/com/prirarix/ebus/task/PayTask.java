/*
 * Builds a PUT to /client/v1/orders/{id}/pay with no parameters, and types the response as
 * ConfrimOrderResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.buyticket.modle.ConfrimOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class PayTask extends EBusHttpReuqest<ConfrimOrderResult>{

    private String id;

    public PayTask(TaskListener<ConfrimOrderResult> taskListener, Class<ConfrimOrderResult> mResultClassType) {
        super(taskListener, mResultClassType);

    }

    /**
     * The order id is set here, not in the constructor; call this before the path is read.
     */
    public void setParam(String param) {
        this.id = param;
    }

    @Override
    protected String getPath() {
        // If setParam was never called, the path becomes /client/v1/orders/null/pay.
        return "/client/v1/orders/"+id+"/pay";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
