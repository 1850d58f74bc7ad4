/*
 * Extends HttpResult with a private TeamAppointData, read through getData and written through
 * setData, and null until set.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class TeamAppointResult extends HttpResult {

    private TeamAppointData data;

    public TeamAppointData getData() {
        return data;
    }

    public void setData(TeamAppointData data) {
        this.data = data;
    }
}
