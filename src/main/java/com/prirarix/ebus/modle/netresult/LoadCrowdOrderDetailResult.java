/*
 * Response type extending HttpResult whose public data field carries a single CrowdOrderDetail.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadCrowdOrderDetailResult extends HttpResult{
	public CrowdOrderDetail data;
}
