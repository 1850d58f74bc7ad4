/*
 * Response type extending HttpResult whose public data field carries a single SearchListResult.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadSearchListResult extends HttpResult {
	public SearchListResult data;
}
