/*
 * Builds a POST to /client/v1/on-bus-tickets carrying data and channel from a
 * ConfrimOrderTaskParam, and types the response as ConfrimOrderResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.buyticket.modle.ConfrimOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 确认购票（临时）
 */
public class ConfrimOrderTemporaryTask extends EBusHttpReuqest<ConfrimOrderResult>{

    /**
     * Public fields the caller fills in. The task holds this object itself, so addParam reads
     * whatever the fields hold when it runs, not their values at construction.
     */
    public static class ConfrimOrderTaskParam{
        public String data;
        public String channel;
        /** Set by TemporaryBuyTicketActivity ("2", buying after a scan); not sent. */
        public String workflow;
    }

    /**
     * Must be non-null before addParam runs, or reading param.data throws a NullPointerException.
     */
    private ConfrimOrderTaskParam param;

    public ConfrimOrderTemporaryTask(TaskListener<ConfrimOrderResult> taskListener,
                                     Class<ConfrimOrderResult> mResultClassType,
                                     ConfrimOrderTaskParam param) {
        super(taskListener, mResultClassType);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/client/v1/on-bus-tickets";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // HashMap allows null values, so an unset data or channel is put as null rather than left
        // out.
        params.put("data", param.data);
        params.put("channel", param.channel);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
