/*
 * Cancels a carpool appointment for its view. The model's state and id become the request
 * parameters, and the inner listener shows loading while the task runs, then reports success or
 * failure to the view.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.content.Context;

import com.prirarix.ebus.modle.netresult.RecommendResult;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.view.IAppointmentView;
import com.prirarix.ebus.task.CancelAppointmentTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class AppointmentPresenter {
    private IAppointmentView view;
    private Context context;
    public AppointmentPresenter(Context context,IAppointmentView view){
        this.view = view;
        this.context = context;
    }

    /**取消预约请求**/

    public void cancelAppointment(AppointmentModle modle) {
        CancelAppointmentlistener appointmentlistener = new CancelAppointmentlistener();
        CancelAppointmentTask.CancelAppointParams params = new CancelAppointmentTask.CancelAppointParams();
        // The model's current state is sent as status, and its id is sent as teamAppointId.
        params.status = modle.getState();
        params.teamAppointId = modle.getId();
        new CancelAppointmentTask(appointmentlistener, RecommendResult.class, params).execute();
    }

    /**取消预约请求回调**/
    private class CancelAppointmentlistener implements TaskListener<RecommendResult> {

        @Override
        public void onTaskStart(TaskListener<RecommendResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<RecommendResult> taskTask, RecommendResult recommendResult, Exception e) {
            view.hideLoading();
            // Exceptions go to the default handler first. With a null reply, neither cancelSuccess
            // nor cancelFail is called, so the view only sees loading end.
            ExceptionTools.dealWithDefaultErrorMsg(e,"");
            if(recommendResult != null) {
                if(recommendResult.isSuccess()) {
                    view.cancelSuccess();
                } else {
                    view.cancelFail();
                }
            }
        }
    }

}
