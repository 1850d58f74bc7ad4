/*
 * Pairs the status fields inherited from HttpResult with a list of BusLocationData entries, which
 * stays null until setData is called.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

public class BusLocationResult extends HttpResult {
    private List<BusLocationData> data;
    public List<BusLocationData> getData() {
        return data;
    }
    public void setData(List<BusLocationData> data) {
        this.data = data;
    }
}
