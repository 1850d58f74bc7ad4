/*
 * Declares a GET request that adds no parameters of its own and whose reply maps to
 * GetMessageCountResult. The constructor only forwards the listener and result class to the base
 * request.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.GetMessageCountResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetMessageCountTask extends EBusHttpReuqest<GetMessageCountResult> {

    public GetMessageCountTask(TaskListener<GetMessageCountResult> listener, Class<GetMessageCountResult> resultClass) {
        super(listener, resultClass);
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
