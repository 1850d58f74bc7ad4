/*
 * GETs the batch booking details for a line and parses them into BuyTicketResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.BuyTicketResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class BuyTicketTask extends EBusHttpReuqest<BuyTicketResult> {
    private String lineId;

    public BuyTicketTask(TaskListener<BuyTicketResult> listener, Class<BuyTicketResult> classs, String lineId) {
        super(listener, classs);
        this.lineId = lineId;
    }

    @Override
    protected String getPath() {
         return "/v2/office/batch/booking.json";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // The line id given at construction is the single field sent.
        params.put("lineId", lineId);
    }
}
