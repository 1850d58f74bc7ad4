/*
 * POSTs a phone number to the SMS endpoint used for binding and parses the reply into the generic
 * HttpResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class BindSmsTask extends EBusHttpReuqest<HttpResult> {

    public String phone;

    public BindSmsTask(TaskListener<HttpResult> listener, Class<HttpResult> classs, String phone) {
        super(listener,classs);
        this.phone = phone;

    }

    @Override
    protected String getPath() {
        return "/v2/sms/bind";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // The public phone field is read when the parameters are built, so a change made after
        // construction but before that point is what gets sent.
        params.put("phone",phone);
    }
}
