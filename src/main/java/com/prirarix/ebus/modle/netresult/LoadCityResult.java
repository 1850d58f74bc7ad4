/*
 * Response type extending HttpResult whose public data field carries a list of CityInfo entries.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

@SuppressWarnings("serial")
public class LoadCityResult extends HttpResult {
	public List<CityInfo> data;
}
