/*
 * Extends HttpResult with one private CollectionData payload, exposed unchanged through getData
 * and setData.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class CollectionResult extends HttpResult {
    private CollectionData data;

    public CollectionData getData() {
        return data;
    }

    public void setData(CollectionData data) {
        this.data = data;
    }
}
