/*
 * Response wrapper whose public data field carries a single AppointData record.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class AppointResult extends HttpResult {
    public AppointData data;
}
