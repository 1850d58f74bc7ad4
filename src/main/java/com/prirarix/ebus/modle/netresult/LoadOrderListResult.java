/*
 * Reply envelope that adds one OrderListData payload, under the key data, to HttpResult's fields.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadOrderListResult extends HttpResult {
    private OrderListData data;

    public OrderListData getData() {
        return data;
    }
}
