/*
 * Fetches the favourite-line list with a GET to /v2/user/lineFavorite/list.json and adds no
 * parameters of its own. The reply maps to CollectionListResult, and the constructor only forwards
 * the listener and result class.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.CollectionListResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CollectionListTask extends EBusHttpReuqest<CollectionListResult> {

    public CollectionListTask(TaskListener<CollectionListResult> listener, Class<CollectionListResult> resultClass) {
        super(listener, resultClass);
    }


    @Override
    protected void addParam(HashMap<String, String> param) {
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/user/lineFavorite/list.json";
    }


}
