/*
 * Builds a PUT to /v1/office/crowd/orders/{id}/cancel with no parameters, typed as HttpResult. The
 * id comes from the constructor.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CancelCrowdOrderTask extends EBusHttpReuqest<HttpResult> {
    private String id;

    public CancelCrowdOrderTask(TaskListener<HttpResult> taskListener, Class<HttpResult> mResultClassType, String id) {
        super(taskListener, mResultClassType);
        this.id = id;
    }

    @Override
    protected String getPath() {
        // A null id is concatenated as "null" into the path.
        return "/v1/office/crowd/orders/" + id + "/cancel";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
