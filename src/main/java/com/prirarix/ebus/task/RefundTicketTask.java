/*
 * Sends a PUT to the ticket refund path with ids and a type from the holder given at construction,
 * plus fixed workflow and endpoint values.
 */
package com.prirarix.ebus.task;

import android.text.TextUtils;

import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 退班车票
 *
 */

public class RefundTicketTask extends EBusHttpReuqest<HttpResult> {


    private RefundTicketTaskParam param;

    public RefundTicketTask(TaskListener<HttpResult> listener, Class<HttpResult> clazz, RefundTicketTaskParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // id and ticketId are each added only when non-empty, so a caller can send either one or
        // both, while type below is always put, even when it is null.
        if(!TextUtils.isEmpty(param.id))
            params.put("id",param.id);
        if(!TextUtils.isEmpty(param.ticketId))
            params.put("tickets[][id]",param.ticketId);
        params.put("type",param.type);
        params.put("workflow","1");
        params.put("endpoint", "3");
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }

    @Override
    protected String getPath() {
        return "/v2/ticket/refund.json";
    }

    public static class RefundTicketTaskParam{

        public String id;

        public String ticketId;

        public String type;
    }
}
