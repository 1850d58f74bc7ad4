/*
 * Response type extending HttpResult whose public data field carries one CrowdLine from the modle
 * package.
 */
package com.prirarix.ebus.modle.netresult;

import com.prirarix.ebus.modle.CrowdLine;
import com.zhy.http.okhttp.requestBase.HttpResult;

@SuppressWarnings("serial")
public class LoadCrowdOrderResult extends HttpResult{
	public CrowdLine data;
}
