/*
 * Starts the two city requests by building a task around the caller's listener and executing it at
 * once; results reach the caller only through that listener.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.modle.netresult.LoadCityResult;
import com.prirarix.ebus.modle.netresult.LoadCityValidResult;
import com.prirarix.ebus.task.CheckCityValidTask;
import com.prirarix.ebus.task.CityTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class ChooseCityBiz implements IChooseCityBiz {
	@Override
	public void loadCity(TaskListener<LoadCityResult> listener) {

		// Loading cities needs no parameters, only the listener and the result class.
		CityTask loadCityTask = new CityTask(listener,LoadCityResult.class);
		loadCityTask.execute();

	}
	
	@Override
	public void checkCityValid(TaskListener<LoadCityValidResult> listener, String city) {
		
		// The city name is passed through a parameter object built fresh for each call.
		CheckCityValidTask.CheckCityValidTaskParam param = new CheckCityValidTask.CheckCityValidTaskParam();
		param.city = city;
		CheckCityValidTask task = new CheckCityValidTask(listener, LoadCityValidResult.class, param);
		
		task.execute();
	}
}
