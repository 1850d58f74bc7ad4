/*
 * Response type extending HttpResult that stores a CrowdShiftResult in a private data field,
 * reached only through getData and setData.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadCrowdShiftListResult extends HttpResult {

    private CrowdShiftResult data;

    public CrowdShiftResult getData() {
        return data;
    }

    public void setData(CrowdShiftResult data) {
        this.data = data;
    }

}
