/*
 * Response type extending HttpResult whose public data field carries a single CreateOrderResult.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

@SuppressWarnings("serial")
public class LoadCreateOrderResult extends HttpResult {
	public CreateOrderResult data;
}
