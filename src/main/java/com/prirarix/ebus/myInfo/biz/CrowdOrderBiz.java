/*
 * Turns each crowd order operation into one request task: it copies the id and a type string into
 * a fresh parameter object, builds the task with the caller's listener and the class to parse
 * into, and executes it immediately. No state is kept between calls, and results or failures reach
 * the caller only through the listener.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.modle.netresult.LoadCrowTicketResult;
import com.prirarix.ebus.modle.netresult.LoadUnPayOrderResult;
import com.prirarix.ebus.task.CancelOrderTask;
import com.prirarix.ebus.task.LoadTicketDetailTask;
import com.prirarix.ebus.task.RefundTicketTask;
import com.prirarix.ebus.task.UnPayOrderTask;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class CrowdOrderBiz implements ICrowdOrderBiz {
	@Override
	public void loadOrderData(TaskListener<LoadUnPayOrderResult> taskListener, String id, String status) {
		
		// The caller's status argument is stored in the param's type field, the same field the
		// other operations fill from their type argument.
		UnPayOrderTask.UnPayOrderTaskParam param = new UnPayOrderTask.UnPayOrderTaskParam();
		param.id = id;
		param.type = status;
		UnPayOrderTask<LoadUnPayOrderResult> unPayOrderTask= new UnPayOrderTask<>(taskListener, LoadUnPayOrderResult.class, param);
		unPayOrderTask.execute();
	}
	
	@Override
	public void cancelOrder(TaskListener<HttpResult> taskListener, String id, String type) {
		CancelOrderTask.CancelOrderTaskParam param = new CancelOrderTask.CancelOrderTaskParam();
		param.id = id;
		param.type = type;
		
		// Cancel and refund parse into the generic HttpResult, so callers get only the common
		// response fields, not a specific result type.
		CancelOrderTask cancelOrderTask= new CancelOrderTask(taskListener, HttpResult.class, param);
		cancelOrderTask.execute();
	}
	
	@Override
	public void refundTicket(TaskListener<HttpResult> listener, String id, String type) {
		
		RefundTicketTask.RefundTicketTaskParam param = new RefundTicketTask.RefundTicketTaskParam();
		param.id = id;
		param.type = type;
		
		RefundTicketTask refundTicketTask =new RefundTicketTask(listener, HttpResult.class, param);
		refundTicketTask.execute();
	}
	
	
	@Override
	public void loadTicketData(TaskListener<LoadCrowTicketResult> listener, String id, String type) {
		
		LoadTicketDetailTask.LoadTicketDetailTaskParam param =new LoadTicketDetailTask.LoadTicketDetailTaskParam();
		param.type = type;
		param.id = id;
		
		// The parameter fields are set before the task is built, since the param is handed to the
		// constructor.
		LoadTicketDetailTask<LoadCrowTicketResult> detailTask = new LoadTicketDetailTask<LoadCrowTicketResult>(listener, LoadCrowTicketResult.class, param);
		detailTask.execute();
	}
}
