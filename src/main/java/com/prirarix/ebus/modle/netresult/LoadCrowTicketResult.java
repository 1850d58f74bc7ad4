/*
 * Response type extending HttpResult whose public data field carries a single CrowdTicket.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadCrowTicketResult extends HttpResult {
	public CrowdTicket data;
}
