/*
 * Response type extending HttpResult whose private data field holds one OrderConfigData, reached
 * through setData and getData.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class OrderConfigResult extends HttpResult {
	
	private OrderConfigData data;
	
	
	public void setData(OrderConfigData data) {
		this.data = data;
	}
	public OrderConfigData getData() {
		return this.data;
	}
}
