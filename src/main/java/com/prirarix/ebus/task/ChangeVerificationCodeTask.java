/*
 * Sends a POST to /v2/sms/changeBind with a single phone parameter and maps the reply to the
 * generic HttpResult type.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ChangeVerificationCodeTask extends EBusHttpReuqest<HttpResult> {

    public String phone;

    public ChangeVerificationCodeTask(TaskListener<HttpResult> listener, Class<HttpResult> resultClass, String phone) {
        super(listener, resultClass);
        this.phone = phone;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        // The phone is the only value sent. The constructor stores it unchanged, and it is not
        // checked here for null or format.
        param.put("phone", phone);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getPath() {
        return "/v2/sms/changeBind";
    }
}
