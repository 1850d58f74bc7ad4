/*
 * Sends the device push id to the server with a PUT under the key push_id.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 发送给服务器PUSHID
 */

public class SendPushIdTask extends EBusHttpReuqest<HttpResult> {

    public SendPushIdTask(TaskListener<HttpResult> listener, Class<HttpResult> clazz) {
        super(listener, clazz);
    }

    private String pushId;

    /**
     * Logs the id and stores it. This must run before parameters are built, or push_id is put with
     * a null value.
     */
    public void setParam(String id){
        LogUtils.info("TAG", "pushid:" + id);
        pushId = id;
    }

    @Override
    protected String getPath() {
        return "/client/v1/user/push-id";
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("push_id",pushId);
    }
}
