/*
 * Contract for loading and cancelling an order; cancelling takes only an id, with no type
 * argument.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.modle.netresult.LoadUnPayOrderResult;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IPayOrderBiz {
	
	void loadOrder(String id, String type, TaskListener<LoadUnPayOrderResult> listener);
	
	/**
	 * The implementation supplies the type on its own, so callers cannot choose it.
	 */
	void cancelOrder(String id, TaskListener<HttpResult> listener);
	
}
