/*
 * Builds and executes order tasks on demand, reusing the same task types as the crowd order logic
 * but with its own argument order. Loading passes both id and type through, while cancelling fixes
 * the type.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.modle.netresult.LoadUnPayOrderResult;
import com.prirarix.ebus.task.CancelOrderTask;
import com.prirarix.ebus.task.UnPayOrderTask;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class PayOrderBiz implements IPayOrderBiz {
	@Override
	public void loadOrder(String id, String type, TaskListener<LoadUnPayOrderResult> listener) {
		
		UnPayOrderTask.UnPayOrderTaskParam param = new UnPayOrderTask.UnPayOrderTaskParam();
		param.id = id;
		param.type = type;
		
		UnPayOrderTask<LoadUnPayOrderResult> unPayOrderTask= new UnPayOrderTask<>(listener, LoadUnPayOrderResult.class,param);
		unPayOrderTask.execute();

	}

	@Override
	public void cancelOrder(String id, TaskListener<HttpResult> listener) {
		
		CancelOrderTask.CancelOrderTaskParam param = new CancelOrderTask.CancelOrderTaskParam();
		param.id = id;
		// Every cancel from here is sent with this constant type, unlike
		// CrowdOrderBiz.cancelOrder, which takes the type from its caller.
		param.type = "office";  
		
		CancelOrderTask cancelOrderTask= new CancelOrderTask(listener, HttpResult.class, param);
		cancelOrderTask.execute();

	}
}
