/*
 * Response wrapper whose public data field carries an AppointPrice payload.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class AppointPriceResult extends HttpResult {

    public AppointPrice data;

}
