/*
 * HTTP result wrapper for the all-tickets response, exposing its payload as a TicketBatches object
 * through getData and setData.
 */
package com.prirarix.ebus.buyticket.modle;

import com.prirarix.ebus.modle.netresult.TicketBatches;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 所有车票的json实体bean
 */
public class GetAllTicketResult extends HttpResult {
	private TicketBatches data;

	public TicketBatches getData() {
		return data;
	}

	public void setData(TicketBatches data) {
		this.data = data;
	}

}
