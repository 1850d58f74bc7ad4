/*
 * Response wrapper whose public data field carries an AppointListData payload.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class AppointListResult extends HttpResult {

    public AppointListData data;
}
