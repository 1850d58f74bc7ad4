/*
 * Requests share information for one line over GET, sending the id given to setParam under the key
 * line_id.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoadShareInfoResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadShareInfoTask extends EBusHttpReuqest<LoadShareInfoResult> {

    private String lindId;

    public LoadShareInfoTask(TaskListener<LoadShareInfoResult> listener, Class<LoadShareInfoResult> clazz) {
        super(listener, clazz);
    }

    @Override
    protected String getPath() {
        return "/client/v1/app/share-line";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        // setParam must be called before the map is filled. The field starts null, so otherwise
        // line_id is put with a null value.
        map.put("line_id", lindId);
    }

    public void setParam(String id) {
        this.lindId = id;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
