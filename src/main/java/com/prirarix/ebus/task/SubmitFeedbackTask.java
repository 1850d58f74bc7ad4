/*
 * Posts user feedback text to the feedback path and returns a plain HttpResult. The text comes
 * from the SubmitFeedbackParam given to the constructor.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class SubmitFeedbackTask extends EBusHttpReuqest<HttpResult> {


    private SubmitFeedbackParam param;

    public SubmitFeedbackTask(TaskListener<HttpResult> listener, Class<HttpResult> clazz, SubmitFeedbackParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/client/v1/user/feedback";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // The holder must be non-null. content is the only parameter and is sent without trimming
        // or any empty check.
        params.put("content", param.content);
    }

    public static class SubmitFeedbackParam{

        public String content;
    }


}
