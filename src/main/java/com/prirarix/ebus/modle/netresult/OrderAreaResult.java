/*
 * Response type extending HttpResult that carries a list of OrderAreaData in a private data field,
 * reached through getData and setData.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

public class OrderAreaResult extends HttpResult{
	private List<OrderAreaData> data;
	public List<OrderAreaData> getData() {
		return data;
	}
	public void setData(List<OrderAreaData> data) {
		this.data = data;
	}
}
