/*
 * Declares the ticket operations the ticket screens can ask for: listing tickets, loading a
 * ticket's detail or a month ticket's detail, and refunding or checking a ticket. Every method
 * returns void, so each outcome reaches the caller only through the TaskListener passed in.
 */
package com.prirarix.ebus.myticket.biz;

import com.prirarix.ebus.task.LoadOfficeTicketListTask;
import com.prirarix.ebus.task.LoadOrderTicketListTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * <p>
 * 描述：我的车票接口类
 * </p>
 */
public interface ITicketBiz {
    public  void loadOfficeTicketList(LoadOfficeTicketListTask.OfficeTicketListParam taskParam, TaskListener listener);

    public void loadOrderList(LoadOrderTicketListTask.OrderTicketListParam taskParam, TaskListener listener);

    public void loadTicketDetai(String id, String subjectTag, TaskListener listener);

    public void loadMonthTicketDetai(String id, String subjectTag, TaskListener listener);

    public void refundTicket(String type, String ticketId, TaskListener listener);

    public  void checkTicket(String id,TaskListener listener);
}
