/*
 * Moves the user's binding to a new phone number by PUT, sending the number and the SMS captcha
 * that was sent to it.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ChangePhoneNumberTask extends EBusHttpReuqest<HttpResult> {

    private ChangeNumberParam param;
    public ChangePhoneNumberTask(TaskListener<HttpResult> listener, Class<HttpResult> classs, ChangeNumberParam param) {
        super(listener, classs);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/user/changeBind.json";
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("phone",param.phone);
        params.put("smsCaptcha",param.smsCaptcha);
    }

    /**
     * This is a separate type from BindTask's class of the same name, so the two cannot be passed
     * in place of each other.
     */
    public static class ChangeNumberParam {
        public String phone;
        public String smsCaptcha;
    }
}
