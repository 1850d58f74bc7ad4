/*
 * Contract for loading the city list and checking one city, with both results delivered to a
 * listener.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.modle.netresult.LoadCityResult;
import com.prirarix.ebus.modle.netresult.LoadCityValidResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IChooseCityBiz {
	void loadCity(TaskListener<LoadCityResult> listener);
	
	void checkCityValid(TaskListener<LoadCityValidResult> listener, String city);
}
