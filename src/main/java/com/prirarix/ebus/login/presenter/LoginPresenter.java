/*
 * Drives the login screen: it validates the phone, requests SMS codes, logs in with phone and
 * code, and checks a third-party login whose result may still lack a phone. Each request runs as a
 * task whose inner listener reports back through ILoginView. A successful login is saved to
 * SettingsManager with uid, token, sig and phone. A third-party login with no phone number goes to
 * the phone verification screen instead of being saved.
 */
package com.prirarix.ebus.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.login.biz.IUserBiz;
import com.prirarix.ebus.login.biz.UserBiz;
import com.prirarix.ebus.login.view.ILoginView;
import com.prirarix.ebus.modle.FirstLoginData;
import com.prirarix.ebus.modle.netresult.GetCheckCodeResult;
import com.prirarix.ebus.modle.netresult.LoginResult;
import com.prirarix.ebus.task.VerificationFirstLoginTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.PhoneUtils;
import com.prirarix.ebus.util.Utils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class LoginPresenter {
	private ILoginView loginView;
	private IUserBiz userBiz;

	public LoginPresenter(ILoginView loginView) {
		this.loginView = loginView;
		userBiz = new UserBiz();
	}

	public void login() {
		if (!loginView.isAccept()) {
			// The view is cast to Activity for the dialog, so any ILoginView given to this
			// presenter must also be an Activity. No request is made until the agreement is
			// accepted.
			Utils.showSingleButtonDialog((Activity) loginView, "须同意用户服务协议", "确定", null);
			return;
		}
		if (!phoneCheck(loginView.getPhoneNum())) return;
		userBiz.login(loginView.getPhoneNum(), loginView.getCheckCode(), new LoginTaskListener());

	}

	public void cancelLogin() {
		userBiz.cancelLogin();
	}

	/**
	 * Copies the six token fields from the third-party data into the task parameter; the
	 * LoginResult is handled by VerificationFirstLoginTaskListener.
	 */
	public void verificationFirstLogin(FirstLoginData firstData) {
		VerificationFirstLoginTask.VerificationFirstLoginParam param = new VerificationFirstLoginTask.VerificationFirstLoginParam();
		param.accessToken = firstData.getAccessToken();
		param.refreshToken = firstData.getRefreshToken();
		param.expiresIn = firstData.getExpiresIn();
		param.openid = firstData.getOpenid();
		param.scope = firstData.getScope();
		param.unionid = firstData.getUnionid();
		new VerificationFirstLoginTask(new VerificationFirstLoginTaskListener(),
				LoginResult.class, param).execute();
	}

	public void getCode() {
		if (!phoneCheck(loginView.getPhoneNum())) return;
		userBiz.getRegistCheckCode(loginView.getPhoneNum(), new GetCheckCodeTaskListener());
	}

	/**
	 * Empty input shows a prompt toast, and text that PhoneUtils.checkPhoneNum rejects shows a
	 * wrong-number toast; true is returned only when both checks pass.
	 */
	private boolean phoneCheck(String phone) {
		if (TextUtils.isEmpty(phone)) {
			loginView.showToast("请输入手机号");
			return false;
		}
		
		if (!PhoneUtils.checkPhoneNum(phone)) {
			loginView.showToast("手机号输入错误");
			return false;
		}
		return true;
	}

	/**
	 * Stores the session with the phone it was logged in with.
	 */
	private void dealLoginSuccressResult(LoginResult result, String phone) {
		// A null result is ignored, so nothing is stored.
		if (result == null) return;
		String uid = result.getUid();
		String token = result.getToken();
		String sig = result.getSig();
		SettingsManager.getInstance().login(uid, token, sig,
				phone);
	}

	private class LoginTaskListener implements TaskListener<LoginResult> {
		@Override
		public void onTaskStart(TaskListener<LoginResult> listener) {
			loginView.showLoading();
		}

		@Override
		public void onTaskComplete(TaskListener<LoginResult> listener,
				LoginResult result, Exception e) {
			loginView.hideLoading();
			// Errors go to the shared default handler first; a null result then ends the callback
			// with no further message.
			ExceptionTools.dealWithDefaultErrorMsg(e, null);
			if (result == null) return;
			if (result != null&&result.isSuccess()) {
				loginView.sendLoginBroadCast();
				loginView.showToast("登录成功");
				// The phone saved is read from the view when the task completes, not taken from
				// the request.
				dealLoginSuccressResult(result, loginView.getPhoneNum());
				loginView.toBack();
			} else {
				// Among failures, only a check-code error is handled here, with the server message
				// and a cleared code field. Other failures produce no message from this listener.
				if (result.isCheckCodeError()) {
					loginView.showToast(result.getMessage());
					loginView.clearCheckCode();
					return;
				}
			}
		}
	}

	private class GetCheckCodeTaskListener implements
			TaskListener<GetCheckCodeResult> {
		/**
		 * No loading indicator is shown for code requests.
		 */
		@Override
		public void onTaskStart(TaskListener<GetCheckCodeResult> listener) {

		}

		@Override
		public void onTaskComplete(
				TaskListener<GetCheckCodeResult> listener,
				GetCheckCodeResult result, Exception e) {
			ExceptionTools.dealWithDefaultErrorMsg(e, null);
			if (result ==null) return;
			if (result != null&&result.isSuccess()) {
				loginView.showToast("验证码已发送");
				loginView.startCountDown();
			} else {
				// State 60006 gets a fixed toast about requests being too frequent; any other
				// failure shows the server message.
				if ("60006".equals(result.getmState())) {
					loginView.showToast("您的操作频率过快，请稍后重试");
				} else {
					loginView.showToast(result.getMessage());
				}

			}
		}
	}

	private class VerificationFirstLoginTaskListener implements
			TaskListener<LoginResult> {
		@Override
		public void onTaskStart(TaskListener<LoginResult> listener) {
			loginView.showLoading();

		}

		@Override
		public void onTaskComplete(TaskListener<LoginResult> listener,
				LoginResult result, Exception e) {
			loginView.hideLoading();
			ExceptionTools.dealWithDefaultErrorMsg(e, null);
			if (result ==null) return;
			if (!result.isSuccess()) {
				loginView.showToast(result.getMessage());
				return;
			}
			// A successful result with no phone is passed to gotoPhoneVerificationActivity without
			// storing the session. Otherwise the session is saved with the phone the server
			// returned.
			if (TextUtils.isEmpty(result.getPhoneNumber())) {
				loginView.gotoPhoneVerificationActivity(result);
			}else{
				loginView.sendLoginBroadCast();
				loginView.showToast("登录成功");
				dealLoginSuccressResult(result, result.getPhoneNumber());
				loginView.toBack();
			}
		}
	}

}
