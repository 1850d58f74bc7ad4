/*
 * Fetches the user's message list over GET from a fixed client path. The task adds no parameters,
 * and the constructor only hands the listener and result class to the shared request base.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadNewsListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadNewsTask extends EBusHttpReuqest<LoadNewsListResult> {

    public LoadNewsTask(TaskListener<LoadNewsListResult> listener, Class<LoadNewsListResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return "/client/v1/user/messages";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
