/*
 * Implements IUserBiz by building one network task per call, filling its parameter object and
 * executing it. Results go straight to the caller's TaskListener. Each call replaces the stored
 * task, so the fields hold only the latest login and code tasks.
 */
package com.prirarix.ebus.login.biz;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.modle.netresult.GetCheckCodeResult;
import com.prirarix.ebus.modle.netresult.LoginResult;
import com.prirarix.ebus.task.GetCheckCodeTask;
import com.prirarix.ebus.task.LoginTask;
import com.prirarix.ebus.task.RegistTask;
import com.prirarix.ebus.task.ResetPasswordTask;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class UserBiz implements IUserBiz{
	private LoginTask loginTask;
	private GetCheckCodeTask getCheckCodeTask;
	private RegistTask registTask;
	private ResetPasswordTask resetPasswordTask;
	
	public UserBiz() {
	}

	@Override
	public void login(final String phone, final String checkcode,TaskListener<LoginResult> listener){
		loginTask = new LoginTask(listener, LoginResult.class);
		
		LoginTask.LoginTaskParam param = new LoginTask.LoginTaskParam();
		param.phone = phone;
		param.checkCode = checkcode;
		// The push id stored in SettingsManager is sent along with each login.
		param.push_id = SettingsManager.getInstance().getPushId();
		LogUtils.info("TAG", "pushids:"+SettingsManager.getInstance().getPushId());
		loginTask.setParam(param);
		loginTask.execute();
	}
	
	@Override
	public void cancelLogin(){
		// Cancels only the most recent login task, and does nothing before the first login.
		if (loginTask!=null) {
			loginTask.cancel();
		}
	}
	
	/**
	 * 获取验证码
	 * @param phone
	 * @param listener
	 */
	@Override
	public void getRegistCheckCode(final String phone,TaskListener<GetCheckCodeResult> listener){
		getCheckCodeTask = new GetCheckCodeTask(listener, GetCheckCodeResult.class);
		GetCheckCodeTask.GetCheckCodeParam param = new GetCheckCodeTask.GetCheckCodeParam();
		param.phone = phone;
		getCheckCodeTask.setParam(param);
		getCheckCodeTask.execute();
	}
	
	
}
