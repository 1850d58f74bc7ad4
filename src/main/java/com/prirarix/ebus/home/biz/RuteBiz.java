/*
 * Implements IRuteBiz by building one network task per call and executing it at once, with the
 * caller's listener and result class passed into the task. Route ids reach the detail and share
 * tasks through setParam before execute, while the preheat and collection tasks take their ids in
 * the constructor. The only data the two list calls add of their own is the city read from
 * SettingsManager.
 */
package com.prirarix.ebus.home.biz;

import android.text.TextUtils;
import android.util.Log;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.modle.netresult.CollectionPreheatResult;
import com.prirarix.ebus.modle.netresult.CollectionResult;
import com.prirarix.ebus.modle.netresult.LoadCrowdRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadCrowdShiftListResult;
import com.prirarix.ebus.modle.netresult.LoadPreheatRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadRuteListResult;
import com.prirarix.ebus.modle.netresult.LoadShareInfoResult;
import com.prirarix.ebus.task.AddPreheadShiftTask;
import com.prirarix.ebus.task.CancelPreheadShiftTask;
import com.prirarix.ebus.task.CollecLineTask;
import com.prirarix.ebus.task.LoadCrowdDetailTask;
import com.prirarix.ebus.task.LoadCrowdListTask;
import com.prirarix.ebus.task.LoadPrehearDetailTask;
import com.prirarix.ebus.task.LoadRouteDetailTask;
import com.prirarix.ebus.task.LoadRuteListTask;
import com.prirarix.ebus.task.LoadShareInfoTask;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * Holds no fields, so each call is independent and creates a fresh task.
 */
public class RuteBiz implements IRuteBiz {

	@Override
	public void loadRuteList(TaskListener<LoadRuteListResult> taskListner,
			String tag) {
		LoadRuteListTask.LoadRuteListParam param = new LoadRuteListTask.LoadRuteListParam();

		com.prirarix.ebus.SettingsManager settingsManager = com.prirarix.ebus.SettingsManager
				.getInstance();
		// The city falls back in order: getCity(), then getCitySp(), then the fixed literal below,
		// so the request never goes out with an empty city; for example an empty getCity() with a
		// stored getCitySp() value sends that stored value.
		String city = settingsManager.getCity();
		Log.d("RuteBiz", "城市参数getCity()" + city);
		if (TextUtils.isEmpty(city)) {
			city = settingsManager.getCitySp();
		}
		if (TextUtils.isEmpty(city)) {
			city = "上海";
		}
		param.city = city;
		param.tag = tag;

		Log.d("RuteBiz", "城市参数" + param.city);
		new LoadRuteListTask(taskListner, LoadRuteListResult.class, param)
				.execute();
	}

	@Override
	public void loadCrowdList(TaskListener<LoadCrowdShiftListResult> taskListner) {
		LoadCrowdListTask.LoadCrowdListParam param = new LoadCrowdListTask.LoadCrowdListParam();

		SettingsManager settingsManager = SettingsManager.getInstance();

		// Unlike loadRuteList, no fallback is applied here, so an empty or null city from
		// getCity() is sent as it is.
		param.city = settingsManager.getCity();

		LogUtils.info("RuteBiz", "城市参数" + (param.city));
		new LoadCrowdListTask(taskListner, LoadCrowdShiftListResult.class,
				param).execute();
	}

	@Override
	public void loadRouteDetail(String routeId,
			TaskListener<LoadRouteDetailResult> taskListner) {
		LoadRouteDetailTask task = new LoadRouteDetailTask(taskListner,
				LoadRouteDetailResult.class);
		// The route id is given through setParam after construction and before execute, the same
		// order used by the crowd, preheat and share detail calls.
		task.setParam(routeId);
		task.execute();
	}

	@Override
	public void loadCrowdDetail(String routeId,
			TaskListener<LoadCrowdRouteDetailResult> taskListner) {
		LoadCrowdDetailTask task = new LoadCrowdDetailTask(taskListner,
				LoadCrowdRouteDetailResult.class);
		task.setParam(routeId);
		task.execute();
	}

	@Override
	public void loadPreheatDetail(String routeId,
			TaskListener<LoadPreheatRouteDetailResult> taskListner) {
		LoadPrehearDetailTask task = new LoadPrehearDetailTask(taskListner,
				LoadPreheatRouteDetailResult.class);
		task.setParam(routeId);
		task.execute();
	}

	@Override
	public void addPreheatShift(String routeId,
			TaskListener<CollectionPreheatResult> taskListner) {
		// Here the route id goes into the constructor instead of setParam, as it does for
		// cancelPreheatShift.
		AddPreheadShiftTask task = new AddPreheadShiftTask(taskListner,
				CollectionPreheatResult.class, routeId);
		task.execute();
	}

	@Override
	public void cancelPreheatShift(String routeId,
			TaskListener<CollectionPreheatResult> taskListner) {
		CancelPreheadShiftTask task = new CancelPreheadShiftTask(taskListner,
				CollectionPreheatResult.class, routeId);
		task.execute();
	}

	@Override
	public void dealCollection(String shift_id, String shift_name,
			TaskListener<CollectionResult> taskListner) {
		// Both the shift id and its name are handed to the task; neither is checked for null or
		// empty here.
		CollecLineTask task = new CollecLineTask(taskListner,
				CollectionResult.class, shift_id, shift_name);
		task.execute();
	}

	@Override
	public void loadShareInfo(String routeId,
			TaskListener<LoadShareInfoResult> taskListner) {
		LoadShareInfoTask task=new LoadShareInfoTask(taskListner, LoadShareInfoResult.class);
		task.setParam(routeId);
		task.execute();
	}

}
