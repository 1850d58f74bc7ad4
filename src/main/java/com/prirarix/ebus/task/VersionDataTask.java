/*
 * Defines the version-check request for the EBusHttpReuqest base class: a GET to
 * /client/v1/app/version whose response is mapped to VersionCheckResult and handed to the listener
 * given at construction.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.VersionCheckResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class VersionDataTask extends EBusHttpReuqest<VersionCheckResult> {

    public VersionDataTask(TaskListener<VersionCheckResult> listener,
            Class<VersionCheckResult> tClass) {
        super(listener, tClass);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    /**
     * Leaves the map unchanged, so the request adds no parameters of its own.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getPath() {
        return "/client/v1/app/version";
    }

}
