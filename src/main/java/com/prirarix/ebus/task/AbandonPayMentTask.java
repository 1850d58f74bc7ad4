/*
 * Builds a PUT request to /client/v1/orders/{orderId} whose only parameter is action. Both values
 * come from the AbandomPayMentTaskParam given at construction, and the response is typed as
 * HttpResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AbandonPayMentTask extends EBusHttpReuqest<HttpResult> {

    private AbandomPayMentTaskParam param;
    public AbandonPayMentTask(TaskListener<HttpResult> taskListener,
                              Class<HttpResult> mResultClassType, AbandomPayMentTaskParam param) {
        super(taskListener, mResultClassType);
        this.param = param;
    }

    @Override
    protected String getPath() {
        // param must not be null here; a null orderId is concatenated as the text "null" into the
        // path.
        return "/client/v1/orders/"+param.orderId;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("action", param.action);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }


    /**
     * Plain public fields; the task keeps this object, not copies of its values, so later edits
     * still reach getPath and addParam.
     */
    public static class AbandomPayMentTaskParam{
        public String orderId;
        /**
         * 放弃支付
         */
        public String action;
    }
}
