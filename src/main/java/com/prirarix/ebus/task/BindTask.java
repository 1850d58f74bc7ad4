/*
 * Binds a phone number to the user by PUT, sending the number together with the SMS captcha that
 * was sent to it.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class BindTask extends EBusHttpReuqest<HttpResult> {

    private ChangeNumberParam param;

    public BindTask(TaskListener<HttpResult> listener, Class<HttpResult> objClazz, ChangeNumberParam param) {
        super(listener, objClazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/user/bind.json";
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    /**
     * Both values come from param, which must be non-null; the captcha is the one returned by the
     * SMS step.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("phone", param.phone);
        params.put("smsCaptcha", param.smsCaptcha);
    }

    /**
     * Nested in this task; ChangePhoneNumberTask has its own nested class with the same name and
     * fields, and the two are distinct types.
     */
    public static class ChangeNumberParam {
        public String phone;
        public String smsCaptcha;
    }
}
