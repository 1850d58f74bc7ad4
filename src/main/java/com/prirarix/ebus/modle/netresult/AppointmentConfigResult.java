/*
 * Response wrapper whose public data field carries an AppointmentConfigData payload.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class AppointmentConfigResult extends HttpResult {
    public AppointmentConfigData data;
}
