/*
 * Declares the user operations the login presenter calls: starting and cancelling a login with
 * phone and code, and requesting a registration code, with results delivered through TaskListener
 * callbacks.
 */
package com.prirarix.ebus.login.biz;

import com.prirarix.ebus.modle.netresult.GetCheckCodeResult;
import com.prirarix.ebus.modle.netresult.LoginResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IUserBiz {
	void login(final String phone, final String checkcode,TaskListener<LoginResult> listener);
	void cancelLogin();
	/**
	 * 获取验证码
	 * @param phone
	 * @param listener
	 */
	 void getRegistCheckCode(final String phone,TaskListener<GetCheckCodeResult> listener);
	
}
