/*
 * Cancels a charter appointment for its view. cancelAppointment builds the request parameters and
 * starts the task. The inner listener shows the view's loading state around the call and then
 * reports success or failure back to the view.
 */
package com.prirarix.ebus.myInfo.presenter;

import com.prirarix.ebus.myInfo.view.IAppointingCharterView;
import com.prirarix.ebus.task.CancelCharterAppointmentTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class AppointingCharterPresenter {
    private IAppointingCharterView view;
    public AppointingCharterPresenter(IAppointingCharterView view) {
        this.view = view;
    }

    /**取消包车预约**/
    public void cancelAppointment(String charterId) {
        CancelCharterlistener charterlistener = new CancelCharterlistener();
        CancelCharterAppointmentTask.CancelCharterTaskParam param = new CancelCharterAppointmentTask.CancelCharterTaskParam();
        param.charterId = charterId;
        // A new listener is created for each call, so each request reports to the view through its
        // own callback.
        new CancelCharterAppointmentTask(charterlistener, HttpResult.class, param).execute();
    }

    /**取消预约任务回调**/
    private class CancelCharterlistener implements TaskListener<HttpResult> {
        @Override
        public void onTaskStart(TaskListener<HttpResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskTask, HttpResult result, Exception e) {
            view.hideLoading();
            // Any task exception goes to the default error handler first. A null reply then leaves
            // the view with neither a success nor a failure call.
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null) {
                if (result.isSuccess()) {
                    view.cancelSuccess();
                } else {
                    view.cancelFail();
                }
            }
        }
    }
}
