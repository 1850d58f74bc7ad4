/*
 * Sets a line's favourite status with a PUT to /v2/user/lineFavorite/item.json, sending the status
 * and lineId strings given to the constructor, and maps the reply to CollectionResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.CollectionResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CollecLineTask extends EBusHttpReuqest<CollectionResult> {

    private String status;
    private String lineId;

    /**
     * The arguments come as lineId then status, while the fields are assigned in the opposite
     * order; callers must pass them in the order of the signature.
     */
    public CollecLineTask(TaskListener<CollectionResult> listener, Class<CollectionResult> resultClass, String lineId, String status) {
        super(listener, resultClass);
        this.status = status;
        this.lineId = lineId;
    }


    @Override
    protected void addParam(HashMap<String, String> param) {
        param.put("status", status);
        param.put("lineId", lineId);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected String getPath() {
        return "/v2/user/lineFavorite/item.json";
    }


}
