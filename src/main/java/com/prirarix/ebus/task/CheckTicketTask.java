/*
 * Marks a ticket as checked with a PUT to /v2/ticket/check.json, carrying the ticket id in the
 * path's query string instead of the parameter map.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.checkticket.modle.CheckTicketResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CheckTicketTask extends EBusHttpReuqest<CheckTicketResult> {

    private String id;

    public CheckTicketTask(TaskListener<CheckTicketResult> listener, Class<CheckTicketResult> resultClass, String id) {
        super(listener, resultClass);
        this.id = id;
    }

    @Override
    protected String getPath() {
        // The id is concatenated without URL encoding: an id of 42 gives
        // /v2/ticket/check.json?id=42, and a null id gives id=null.
        return "/v2/ticket/check.json?id=" + id;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {

    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
