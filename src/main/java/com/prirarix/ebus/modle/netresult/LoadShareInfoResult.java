/*
 * Reply envelope that adds one ShareData payload, under the key data, to HttpResult's fields.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadShareInfoResult extends HttpResult {
    private ShareData data;

    public ShareData getData() {
        return data;
    }
}
