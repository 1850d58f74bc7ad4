/*
 * Extends HttpResult with a public BuyTicketDetail payload that callers read and write directly.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class BuyTicketResult extends HttpResult {
    public BuyTicketDetail data;
}
