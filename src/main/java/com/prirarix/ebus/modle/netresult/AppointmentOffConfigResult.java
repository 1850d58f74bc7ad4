/*
 * Response wrapper whose public data field carries an AppointmentOffConfigData payload.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class AppointmentOffConfigResult extends HttpResult {
    public AppointmentOffConfigData data;
}
