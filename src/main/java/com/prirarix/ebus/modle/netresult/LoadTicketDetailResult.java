/*
 * Reply envelope whose data payload is a single Ticket, held next to HttpResult's fields.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadTicketDetailResult extends HttpResult {
    private Ticket data;

    public Ticket getData() {
        return data;
    }
}
