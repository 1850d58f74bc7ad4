/*
 * Contract for loading a crowdfunding line's detail and creating an order from a prepared
 * parameter object, with both results delivered to listeners.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.modle.netresult.LoadCreateOrderResult;
import com.prirarix.ebus.modle.netresult.LoadCrowdRouteDetailResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IPaymentBiz {
	
	void loadCrowdfundingLineDetail(TaskListener<LoadCrowdRouteDetailResult> taskListener, String lineId);

	void createOrder(TaskListener<LoadCreateOrderResult> taskListener, ConfrimOrderTaskParam param);
	
}
