/*
 * Issues a GET with no parameters to the ticket statistic path and parses the reply as
 * UserTicketsResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.UserTicketsResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 获取用户订单数量
 */

public class UserTicketTask extends EBusHttpReuqest<UserTicketsResult> {
    public UserTicketTask(TaskListener<UserTicketsResult> listener, Class<UserTicketsResult> clazz) {
        super(listener, clazz);
    }

    /**
     * Adds nothing, so this request carries no parameters from this task.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/ticket/statistic.json";
    }
}
