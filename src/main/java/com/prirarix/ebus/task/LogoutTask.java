/*
 * Sends a POST to the logout path with no parameters and passes the reply to the listener as a
 * plain HttpResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LogoutTask extends EBusHttpReuqest<HttpResult> {

    public LogoutTask(TaskListener<HttpResult> listener, Class<HttpResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return "/client/v1/user/logout";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    /**
     * Adds nothing, so this class contributes no parameters to the request.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {
    }
}
