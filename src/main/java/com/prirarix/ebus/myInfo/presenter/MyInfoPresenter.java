/*
 * Presents the current user's profile and handles logout for a view that must also be a Context,
 * since the constructor casts it. loadMyInfo sends a MyInfoBiz request whose listener switches the
 * view between loading and content and, on success, pushes the name, image URL and unread-message
 * count to it. logOut asks for confirmation, then clears the session through SettingsManager and
 * announces it with a local broadcast.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.modle.netresult.LoadMyInfoResult;
import com.prirarix.ebus.myInfo.bean.UserInfo;
import com.prirarix.ebus.myInfo.biz.IMyInfoBiz;
import com.prirarix.ebus.myInfo.biz.MyInfoBiz;
import com.prirarix.ebus.myInfo.view.IMyInfoView;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.Utils;
import com.zhy.http.okhttp.requestBase.TaskListener;

@SuppressWarnings("ALL")
public class MyInfoPresenter {

	private Context mContext;
	private IMyInfoView myInfoView;
	private IMyInfoBiz myInfoBiz;
	private TaskListener mTaskListener;

	public MyInfoPresenter(IMyInfoView myInfoView) {
		this.myInfoView = myInfoView;
		myInfoBiz = new MyInfoBiz();
		// The view doubles as the Context for dialogs and broadcasts, so passing a view that is
		// not a Context throws ClassCastException here.
		mContext = (Context) this.myInfoView;
	}

	public void loadMyInfo() {
		// A new listener is created on every call and replaces the stored one.
		mTaskListener=new LoadMyInfoTaskListener();
		myInfoBiz.loadMyInfo(mTaskListener);
	}


	public void logOut(){
		// Only the confirm button has a handler; the cancel button gets null.
		Utils.showButtonDialog((Activity) mContext, "确定要退出登录吗？", "确定", "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SettingsManager.getInstance().logOut();
                // Runs after SettingsManager.logOut so that receivers already see the logged-out
                // state.
                senLogOutBroadCast();
			}
		}, null);
	}

    private void senLogOutBroadCast() {
        // LocalBroadcastManager only reaches receivers registered with it in this process, so
        // listeners must register for "ACTION_LOGIN_OUT" locally.
        LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(mContext);
        Intent intent=new Intent();
        intent.setAction("ACTION_LOGIN_OUT");
        localBroadcastManager.sendBroadcast(intent);
    }
    
    private void dealResult(LoadMyInfoResult result) {
		UserInfo info = new UserInfo();
		info.setImgUrl(result.getImage_url());
		info.setName(result.getUsername());

		myInfoView.refreshUI(info);

		myInfoView.refreshMeassage(result.getUnread_message_number());
	}

	private class LoadMyInfoTaskListener implements TaskListener<LoadMyInfoResult> {

		@Override
		public void onTaskStart(TaskListener<LoadMyInfoResult> listener) {
			myInfoView.hideRootView();
			myInfoView.showLoading();
		}

		@Override
		public void onTaskComplete(TaskListener<LoadMyInfoResult> listener,
								   LoadMyInfoResult result, Exception e) {

			myInfoView.showRootView();
			myInfoView.hideLoading();

			// The exception goes to the default error handler before the null check, so a failed
			// request with no result still reports its error and then returns.
			ExceptionTools.dealWithDefaultErrorMsg(e, null);
			if (result == null)
				return;
			// Every non-null result's state and message reach CommenExceptionTools, whether or not
			// the result succeeded; the UI is refreshed only on success.
			CommenExceptionTools.dealException(mContext, result.getmState(), result.getMessage());
			
			if(result.isSuccess()){
				dealResult(result);
			}
		}
	}


}
