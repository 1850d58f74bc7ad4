/*
 * Loads one ticket's detail over GET and is generic over the result type, so callers choose which
 * HttpResult subclass is passed to the base. Type and id come from the parameter object, and eight
 * inclusion flags are always set to 1.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoadTicketDetailTask<T extends HttpResult> extends EBusHttpReuqest<T> {

    private LoadTicketDetailTaskParam param;

    public LoadTicketDetailTask(TaskListener<T> listener, Class<T> clazz, LoadTicketDetailTaskParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/ticket/item.json";
    }

    @Override
    protected void addParam(HashMap<String, String> map) {
        map.put("type", param.type);
        map.put("id", param.id);
        map.put("withLine", "1");
        map.put("withUser", "1");
        map.put("withBuySeq", "1");
        map.put("withShiftBatch", "1");
        map.put("withStop", "1");
        map.put("withOrder", "1");
        map.put("withLastOnCheckpoint", "1");
        map.put("withTagName", "1");
        // The two optional flags are sent as "1" whenever their field is non-empty, whatever its
        // value. So withBatchPlan="0" still sends withBatchPlan=1.
        if(!TextUtils.isEmpty(param.withBatchPlan))
            map.put("withBatchPlan", "1");
        if(!TextUtils.isEmpty(param.withStroke))
            map.put("withStroke", "1");
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    public static class LoadTicketDetailTaskParam {
        public String type;
        public String id;
        public String withBatchPlan;
        public String withStroke;
    }

}
