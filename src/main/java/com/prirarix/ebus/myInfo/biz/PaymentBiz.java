/*
 * Starts the two payment steps, loading a line's detail and creating an order, each as a task
 * executed immediately with results delivered to the listener.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.modle.netresult.LoadCreateOrderResult;
import com.prirarix.ebus.modle.netresult.LoadCrowdRouteDetailResult;
import com.prirarix.ebus.task.ConfrimOrderTask;
import com.prirarix.ebus.task.LoadCrowdDetailTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class PaymentBiz implements IPaymentBiz {

	@Override
	public void loadCrowdfundingLineDetail(TaskListener<LoadCrowdRouteDetailResult> listener, String lineId) {

		LoadCrowdDetailTask task = new LoadCrowdDetailTask(listener, LoadCrowdRouteDetailResult.class);
		// The line id is set through setParam after construction and before execute, rather than
		// through the constructor as the other tasks do.
		task.setParam(lineId);
		task.execute();
	}

	@Override
	public void createOrder(TaskListener<LoadCreateOrderResult> listener, ConfrimOrderTaskParam param) {
		
		// The caller's parameter object is passed straight to the task, so it must be filled in
		// before this call.
		ConfrimOrderTask task = new ConfrimOrderTask(listener, LoadCreateOrderResult.class, param);
		task.execute();
	}
}
