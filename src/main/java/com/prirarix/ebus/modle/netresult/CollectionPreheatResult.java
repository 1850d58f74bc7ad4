/*
 * Extends HttpResult with one private CollectionPreheatData payload reached through getData and
 * setData, which store and return the reference unchanged.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class CollectionPreheatResult extends HttpResult {
    private CollectionPreheatData data;

    public CollectionPreheatData getData() {
        return data;
    }

    public void setData(CollectionPreheatData data) {
        this.data = data;
    }
}
