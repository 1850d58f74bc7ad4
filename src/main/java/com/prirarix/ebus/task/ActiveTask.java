/*
 * POSTs to the app activation path and parses the reply into ActiveResult. The task supplies no
 * request fields of its own.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.ActiveResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ActiveTask extends EBusHttpReuqest<ActiveResult> {


    public ActiveTask(TaskListener<ActiveResult> listener, Class<ActiveResult> classs) {
        super(listener, classs);
    }

    @Override
    protected String getPath() {
        return "/client/v1/app/active";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    /**
     * Left empty: this endpoint takes no fields from this task.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {
    }
}
