/*
 * Declares the route operations the home screens call: loading route and crowd lists, route, crowd
 * and preheat details, adding or cancelling a preheat shift, handling a shift collection and
 * fetching share info. No method returns a value; each one hands its outcome to the TaskListener
 * it is given, typed with the matching result class.
 */
package com.prirarix.ebus.home.biz;

import com.prirarix.ebus.modle.netresult.CollectionPreheatResult;
import com.prirarix.ebus.modle.netresult.CollectionResult;
import com.prirarix.ebus.modle.netresult.LoadCrowdRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadCrowdShiftListResult;
import com.prirarix.ebus.modle.netresult.LoadPreheatRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadRuteListResult;
import com.prirarix.ebus.modle.netresult.LoadShareInfoResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IRuteBiz {

	/**
	 * The tag is passed through unchanged as a request parameter next to the city.
	 */
	void loadRuteList(TaskListener<LoadRuteListResult> taskListner, String tag);

	void loadCrowdList(TaskListener<LoadCrowdShiftListResult> taskListner);

	void loadRouteDetail(String routeId,
			TaskListener<LoadRouteDetailResult> taskListner);

	void loadCrowdDetail(String routeId,
			TaskListener<LoadCrowdRouteDetailResult> taskListner);

	void loadPreheatDetail(String routeId,
			TaskListener<LoadPreheatRouteDetailResult> taskListner);

	void addPreheatShift(String routeId,
			TaskListener<CollectionPreheatResult> taskListner);

	void cancelPreheatShift(String routeId,
			TaskListener<CollectionPreheatResult> taskListner);

	void dealCollection(String shift_id, String shift_name,
			TaskListener<CollectionResult> taskListner);

	void loadShareInfo(String routeId,
			TaskListener<LoadShareInfoResult> taskListner);

}
