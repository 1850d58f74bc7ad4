/*
 * Response type that adds a data list of ShiftInfo to the fields HttpResult already carries.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

public class LoadCrowdResult extends HttpResult {
    private List<ShiftInfo> data;

    public List<ShiftInfo> getData() {
        return data;
    }

    public void setData(List<ShiftInfo> data) {
        this.data = data;
    }
}
