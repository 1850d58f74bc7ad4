/*
 * Contract for crowd order requests keyed by an id plus a status or type string, with results
 * delivered to listeners.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.modle.netresult.LoadCrowTicketResult;
import com.prirarix.ebus.modle.netresult.LoadUnPayOrderResult;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface ICrowdOrderBiz {
	/**
	 * The third argument is a status here, whereas the other methods take a type.
	 */
	void loadOrderData(TaskListener<LoadUnPayOrderResult> taskListener, String id, String status);
	
	void cancelOrder(TaskListener<HttpResult> httpResultTaskListener, String id, String type);
	
	void refundTicket(TaskListener<HttpResult> listener,String id, String type);
	
	void loadTicketData(TaskListener<LoadCrowTicketResult> listener,String id, String type);
}
