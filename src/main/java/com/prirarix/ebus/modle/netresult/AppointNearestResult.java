/*
 * Response wrapper whose public cities field carries a list of AppointNearestData entries.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

public class AppointNearestResult extends HttpResult {

    public List<AppointNearestData> cities;
}
