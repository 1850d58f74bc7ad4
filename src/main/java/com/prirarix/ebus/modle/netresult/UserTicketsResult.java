/*
 * Extends the shared HttpResult response base with a public data field holding the user tickets.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class UserTicketsResult extends HttpResult{
	public UserTicketsData data;
}
