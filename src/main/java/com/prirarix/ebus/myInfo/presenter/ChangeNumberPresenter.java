/*
 * Drives the change-phone-number screen: getVerificationCode and commit first validate the number
 * with phoneCheck, then start an HTTP task whose listener maps the returned HttpResult onto
 * IChangeNumberView calls. An invalid number never reaches the network; phoneCheck reports it to
 * the view and the method returns. Both listeners are inner classes, so they share the view and
 * activity fields. commit sends whatever captcha it is given, and the code does not check that a
 * code was requested first.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirarix.ebus.myInfo.view.IChangeNumberView;
import com.prirarix.ebus.task.ChangePhoneNumberTask;
import com.prirarix.ebus.task.ChangeVerificationCodeTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * 更改号码管理员
 */
public class ChangeNumberPresenter {

    private IChangeNumberView changeNumberView;
    private Activity activity;

    public ChangeNumberPresenter(IChangeNumberView changeNumberView, Activity activity) {
        this.changeNumberView = changeNumberView;
        this.activity = activity;
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String phone) {
        if (!phoneCheck(phone)) {
            return;
        }

        // The reply is read as plain HttpResult, so ChangeVerificationCodeTaskListener can only
        // look at the success flag and the state string.
        new ChangeVerificationCodeTask(new ChangeVerificationCodeTaskListener(), HttpResult.class,
                phone).execute();
    }

    /**
     * 提交修改手机号
     */
    public void commit(String phone, String smsCaptcha) {
        if (!phoneCheck(phone)) {
            return;
        }

        // The number and the captcha travel together in one param object, and the captcha is
        // passed on unchecked, even if null or empty.
        ChangePhoneNumberTask.ChangeNumberParam param = new ChangePhoneNumberTask.ChangeNumberParam();
        param.phone = phone;
        param.smsCaptcha = smsCaptcha;
        new ChangePhoneNumberTask(new ChangePhoneNumberTaskListener(), HttpResult.class, param).execute();

    }


    public class ChangePhoneNumberTaskListener implements TaskListener<HttpResult> {

        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result,
                                   Exception exception) {

            // Exception handling runs first and does not end the callback; a null result then
            // stops it, so after a failed request only this default handling runs.
            ExceptionTools.dealWithDefaultErrorMsg(exception, null);

            if (result == null) {
                return;
            }

            // Success is checked before the state codes. State "60004" and state "60007" each go
            // to their own view call, and any other failing state goes to the shared handler with
            // an empty message.
            if (result != null && result.isSuccess()) {
                changeNumberView.showChangeSuccessDialog();
            } else if ("60004".equals(result.getmState())) {
                changeNumberView.showVerificationCodeError();
            } else if ("60007".equals(result.getmState())) {
                changeNumberView.showBindError();
            } else {
                CommenExceptionTools.dealException(activity, result.getmState(), "");
            }
        }
    }

    public class ChangeVerificationCodeTaskListener implements TaskListener<HttpResult> {

        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result,
                                   Exception exception) {

            ExceptionTools.dealWithDefaultErrorMsg(exception, null);

            if (result == null) {
                return;
            }

            // On success the toast is shown before the countdown starts. State "60006" gets a
            // fixed toast asking the user to retry later.
            if (result != null && result.isSuccess()) {
                changeNumberView.showToast("验证码已发送");
                changeNumberView.startCountDown();
            } else if ("60007".equals(result.mState)) {
                changeNumberView.showBindError();
            } else if ("60006".equals(result.getmState())) {
                changeNumberView.showToast("您的操作频率过快，请稍后重试");
            } else {
                CommenExceptionTools.dealException(activity, result.getmState(), "");
            }
        }
    }


    /**
     * Accepts only a non-empty string of exactly 11 characters that starts with '1'. For example,
     * "12345678901" passes, while "1234" and "22345678901" open the error dialog, and null or ""
     * show the input toast. Only the length and the first character are checked, not that the rest
     * are digits.
     */
    private boolean phoneCheck(String phone) {
        // 校验手机号
        if (TextUtils.isEmpty(phone)) {
            changeNumberView.showToast("请输入手机号");
            return false;
        }

        if (phone.length() != 11 || !phone.substring(0, 1).equals("1")){
            changeNumberView.showPhoneErrorDialog();
            return false;
        }
        return true;
    }
}
