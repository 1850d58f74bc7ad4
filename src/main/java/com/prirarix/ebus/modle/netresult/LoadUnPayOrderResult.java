/*
 * Response type extending HttpResult whose public data field carries one OfficeOrder.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

@SuppressWarnings("serial")
public class LoadUnPayOrderResult extends HttpResult {
	public OfficeOrder data;
}
