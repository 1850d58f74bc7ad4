/*
 * Response type extending HttpResult that stores a TicketListData in a private data field, reached
 * through getData and setData.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadTicketListResult extends HttpResult {
	
    private TicketListData data;

    public TicketListData getData() {
        return data;
    }

    public void setData(TicketListData data) {
        this.data = data;
    }

}
