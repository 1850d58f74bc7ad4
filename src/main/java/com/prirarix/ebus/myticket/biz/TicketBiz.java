/*
 * Implements ITicketBiz by turning each call into one network task. Each method fills the task's
 * parameter object where one is needed, builds the task with the caller's listener and the result
 * class the task should report, and starts it with execute(). No state is kept between calls, so
 * the requests are independent and may come in any order.
 */
package com.prirarix.ebus.myticket.biz;

import com.prirarix.ebus.checkticket.modle.CheckTicketResult;
import com.prirarix.ebus.modle.netresult.LoadOrderListResult;
import com.prirarix.ebus.modle.netresult.LoadTicketDetailResult;
import com.prirarix.ebus.modle.netresult.LoadTicketListResult;
import com.prirarix.ebus.task.CheckTicketTask;
import com.prirarix.ebus.task.LoadOfficeTicketListTask;
import com.prirarix.ebus.task.LoadOrderTicketListTask;
import com.prirarix.ebus.task.LoadTicketDetailTask;
import com.prirarix.ebus.task.RefundTicketTask;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * <p>
 * 描述：我的车票biz
 * </p>
 */
public class TicketBiz implements ITicketBiz {

    @Override
    public void loadOfficeTicketList(LoadOfficeTicketListTask.OfficeTicketListParam taskParam, TaskListener listener) {
        new LoadOfficeTicketListTask(listener,LoadTicketListResult.class,taskParam).execute();
    }

    @Override
    public void loadOrderList(LoadOrderTicketListTask.OrderTicketListParam taskParam, TaskListener listener) {
        new LoadOrderTicketListTask(listener, LoadOrderListResult.class, taskParam).execute();
    }

    @Override
    public void loadTicketDetai(String id, String subjectTag, TaskListener listener) {
        // A plain detail request carries only the ticket id, with subjectTag sent as its type.
        LoadTicketDetailTask.LoadTicketDetailTaskParam loadTicketDetailTaskParam = new LoadTicketDetailTask.LoadTicketDetailTaskParam();
        loadTicketDetailTaskParam.type = subjectTag;
        loadTicketDetailTaskParam.id = id;
        new LoadTicketDetailTask<>(listener, LoadTicketDetailResult.class, loadTicketDetailTaskParam).execute();
    }

    @Override
    public void loadMonthTicketDetai(String id, String subjectTag, TaskListener listener) {
        LoadTicketDetailTask.LoadTicketDetailTaskParam loadTicketDetailTaskParam = new LoadTicketDetailTask.LoadTicketDetailTaskParam();
        loadTicketDetailTaskParam.type = subjectTag;
        loadTicketDetailTaskParam.id = id;
        // Same request as loadTicketDetai plus withBatchPlan and withStroke set to "1", so both
        // detail calls share one task and result class and differ only in these two flags.
        loadTicketDetailTaskParam.withBatchPlan = "1";
        loadTicketDetailTaskParam.withStroke = "1";
        new LoadTicketDetailTask<>(listener, LoadTicketDetailResult.class, loadTicketDetailTaskParam).execute();
    }

    @Override
    public void refundTicket(String type, String ticketId, TaskListener listener) {
        RefundTicketTask.RefundTicketTaskParam refundTicketTaskParam = new RefundTicketTask.RefundTicketTaskParam();
        refundTicketTaskParam.ticketId=ticketId;
        refundTicketTaskParam.type=type;
        // Refund reports through the base HttpResult class, so the listener gets no
        // refund-specific result type.
        new RefundTicketTask(listener, HttpResult.class, refundTicketTaskParam).execute();
    }

    @Override
    public void checkTicket(String id, TaskListener listener) {

        // Check passes the id straight to the task instead of wrapping it in a parameter object.
        new CheckTicketTask(listener, CheckTicketResult.class, id).execute();
    }

}
