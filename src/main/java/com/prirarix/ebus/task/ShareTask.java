/*
 * Issues a GET with no parameters to the recommend-to-friend path and parses the reply as
 * ShareResult, which comes from the myInfo bean package rather than netresult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.myInfo.bean.ShareResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ShareTask extends EBusHttpReuqest<ShareResult> {
    public ShareTask(TaskListener<ShareResult> listener, Class<ShareResult> clazz) {
        super(listener, clazz);
    }
    @Override
    protected String getPath() {
        return "/client/v1/app/recommend-to-friend";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

}
