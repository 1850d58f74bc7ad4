/*
 * Contract for loading the user's own info, with the result delivered to the given listener.
 */
package com.prirarix.ebus.myInfo.biz;

import com.prirarix.ebus.modle.netresult.LoadMyInfoResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IMyInfoBiz {
	void loadMyInfo(TaskListener<LoadMyInfoResult> listener);
}
