/*
 * Backs the phone-binding screen: it checks the phone, requests a bind SMS code, and submits phone
 * and code to bind them. Commit stores the login session from LoginData before the bind task runs.
 * BindTaskListener logs out again on a network error, an empty result or any failed bind, so the
 * session stays only on success. Server states map to view calls for a code error, an
 * already-verified phone or too-frequent requests, and other states go to CommenExceptionTools.
 */
package com.prirarix.ebus.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.login.view.IPhoneVerificationView;
import com.prirarix.ebus.modle.LoginData;
import com.prirarix.ebus.task.BindSmsTask;
import com.prirarix.ebus.task.BindTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class PhoneVerificationPresenter {
	private Activity activity;
	private IPhoneVerificationView view;
	/**
	 * The activity passes itself as both arguments, so view and activity can be the same object.
	 */
	public PhoneVerificationPresenter(IPhoneVerificationView view,Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	public void getVerificationCode(String phone){
		if (!phoneCheck(phone))
			return;
		 new BindSmsTask(new BindSmsTaskListener(), HttpResult.class, phone).execute();
	}
	public void commit(String phone,String smsCaptcha,LoginData data){
		if (!phoneCheck(phone))
			return;
		BindTask.ChangeNumberParam param = new BindTask.ChangeNumberParam();
		param.phone = phone;
		// The code is not checked here and is sent as given.
		param.smsCaptcha = smsCaptcha;
		// 先写入登录数据，绑定失败时再登出
		SettingsManager.getInstance().login(data.getUid(), data.getToken(), data.getSig(), phone);
		 new BindTask(new BindTaskListener(), HttpResult.class,param).execute();
	}
	public class BindSmsTaskListener implements TaskListener<HttpResult>{

		@Override
		public void onTaskStart(TaskListener<HttpResult> listener) {
			
		}

		@Override
		public void onTaskComplete(TaskListener<HttpResult> listener,
				HttpResult result, Exception e) {
			// Errors go to the default handler; a null result stops here with no further message.
			ExceptionTools.dealWithDefaultErrorMsg(e, null);
			if (result == null)
				return;
			if (result != null && result.isSuccess()) {
				view.showToast("验证码已发送");
				view.startCountDown();
			} else {
				// 60007 shows the bind error dialog, 60006 a too-frequent toast, and any other
				// state goes to CommenExceptionTools with the activity.
				if ("60007".equals(result.mState)) {
					view.showBindError();
				}
				else if("60006".equals(result.getmState())){
					view.showToast("您的操作频率过快，请稍后重试");
				}else {
					CommenExceptionTools.dealException(activity, result.getmState(), "");
				}
			}		}
		
	}
	public class BindTaskListener implements TaskListener<HttpResult>{

		@Override
		public void onTaskStart(TaskListener<HttpResult> listener) {
			
		}

		@Override
		public void onTaskComplete(TaskListener<HttpResult> listener,
				HttpResult result, Exception e) {
			// A network error removes the session stored in commit and shows the default message.
			if(ExceptionTools.isNetError(e)){
				SettingsManager.getInstance().logOut();
				ExceptionTools.dealWithDefaultErrorMsg(e, null);
			}
			
			if (result == null){
				SettingsManager.getInstance().logOut();
				return;
			}
			// Only success keeps the session written in commit; each failure branch logs out
			// before showing its error.
			if (result != null && result.isSuccess()) {
				view.verificationSuccess();
			} else {
				if ("60004".equals(result.getmState())) {
					SettingsManager.getInstance().logOut();
					view.showVerificationCodeError();
				}else if ("60007".equals(result.getmState())) {
					SettingsManager.getInstance().logOut();
					view.showBindError();
				}
				else {
					SettingsManager.getInstance().logOut();
					CommenExceptionTools.dealException(activity, result.getmState(), "");
				}
			}
		
		}
		
	}

	private boolean phoneCheck(String phone) {
		if (TextUtils.isEmpty(phone)) {
			view.showToast("请输入手机号");
			return false;
		}
		// Only length and first character are checked: any 11-character text starting with 1
		// passes, for example "1abcdefghij", while a 10-digit number fails.
		if ((phone.length() != 11) || !phone.substring(0, 1).equals("1")) {
			view.showPhoneErrorDialog();
			return false;
		}
		return true;
	}
	
}
