/*
 * Requests the user profile over GET from a fixed client path. The task adds no parameters, so the
 * request carries only what the shared request base itself sends.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadMyInfoResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadMyInfoTask extends EBusHttpReuqest<LoadMyInfoResult> {

    public LoadMyInfoTask(TaskListener<LoadMyInfoResult> listener, Class<LoadMyInfoResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return "/client/v1/user/profile";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
