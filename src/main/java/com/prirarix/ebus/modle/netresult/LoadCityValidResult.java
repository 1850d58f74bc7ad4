/*
 * Response type extending HttpResult whose public data field carries a single CityValidData.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class LoadCityValidResult extends HttpResult {
	public CityValidData data;
}
