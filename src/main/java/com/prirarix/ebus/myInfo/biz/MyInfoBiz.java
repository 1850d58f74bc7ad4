/*
 * Loads the user's info by building a task around the listener and executing it; this call takes
 * no parameters.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.modle.netresult.LoadMyInfoResult;
import com.prirarix.ebus.task.LoadMyInfoTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class MyInfoBiz implements IMyInfoBiz {
	@Override
	public void loadMyInfo(TaskListener<LoadMyInfoResult> listener) {

		LoadMyInfoTask task = new LoadMyInfoTask(listener, LoadMyInfoResult.class);
		task.execute();

	}
}
