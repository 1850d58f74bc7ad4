/*
 * Drives three network calls for the appointment screen: submitting an appointment, creating an
 * order and quoting a price. Each call copies fields from a CommitAppointInfo into a task
 * parameter object and attaches its own listener. Every listener shows the view's loading
 * indicator on start, hides it on completion and passes the exception to
 * ExceptionTools.dealWithDefaultErrorMsg before looking at the result. Results then map to view
 * calls: success callbacks carry the response data, specific server state codes get dedicated
 * handling, and a null result produces no further view call. Nothing in the class orders the three
 * calls or keeps state between them.
 */
package com.prirarix.ebus.home.presenter;

import android.content.Context;

import com.prirarix.ebus.Const;
import com.prirarix.ebus.home.bean.CommitAppointInfo;
import com.prirarix.ebus.home.view.IAppointmentView;
import com.prirarix.ebus.modle.netresult.AppointPriceResult;
import com.prirarix.ebus.modle.netresult.AppointResult;
import com.prirarix.ebus.modle.netresult.CharacterOrderResult;
import com.prirarix.ebus.task.AppointPriceTask;
import com.prirarix.ebus.task.CharacterOrderTask;
import com.prirarix.ebus.task.CommitAppointTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class AppointPresenter{


    private IAppointmentView  view;
    private Context           context;

    public AppointPresenter(IAppointmentView view,Context context) {
        this.view=view;
        this.context=context;
    }

    /**
     * Only the two site ids, departure time, onTime flag and passenger count are sent; the other
     * CommitAppointInfo fields are not used by this request.
     */
    public void commitAppoint(CommitAppointInfo commitAppointInfo) {
        CommitAppointTask.CommitAppointTaskParam commitAppointTaskParam = new CommitAppointTask.CommitAppointTaskParam();
        commitAppointTaskParam.terminalSiteId=commitAppointInfo.terminalSiteId;
        commitAppointTaskParam.originSiteId=commitAppointInfo.originSiteId;
        commitAppointTaskParam.departureAt=commitAppointInfo.departureAt;
        commitAppointTaskParam.onTime=commitAppointInfo.onTime;
        commitAppointTaskParam.passenger=commitAppointInfo.passenger;
        CommitAppointTaskListener commitAppointTaskListener = new CommitAppointTaskListener();
        new CommitAppointTask(commitAppointTaskListener,AppointResult.class,commitAppointTaskParam).execute();
    }

    /**
     * Copies the full order description from commitAppointInfo, with price sent as fees and the
     * shift, team, location and area fields included, far more than the submit and price requests
     * send.
     */
    public void createOrder(CommitAppointInfo commitAppointInfo) {
        CharacterOrderTask.CharacterOrderTaskParam characterOrderTaskParam = new CharacterOrderTask.CharacterOrderTaskParam();
        characterOrderTaskParam.fees=commitAppointInfo.price;
        characterOrderTaskParam.originSiteId=commitAppointInfo.originSiteId;
        characterOrderTaskParam.originSiteName=commitAppointInfo.originSiteName;
        characterOrderTaskParam.terminalSiteId=commitAppointInfo.terminalSiteId;
        characterOrderTaskParam.terminalSiteName=commitAppointInfo.terminalSiteName;
        characterOrderTaskParam.departureAt=commitAppointInfo.departureAt;
        characterOrderTaskParam.passenger=commitAppointInfo.passenger;
        characterOrderTaskParam.locationId=commitAppointInfo.locationId;
        characterOrderTaskParam.type=commitAppointInfo.type;
        characterOrderTaskParam.terminalAreaId=commitAppointInfo.terminalAreaId;
        characterOrderTaskParam.terminalAreaName=commitAppointInfo.terminalAreaName;
        characterOrderTaskParam.leftShift=commitAppointInfo.leftShift;
        characterOrderTaskParam.rightShift=commitAppointInfo.rightShift;
        characterOrderTaskParam.teamId=commitAppointInfo.teamId;
        characterOrderTaskParam.originAreaId=commitAppointInfo.originAreaId;
        characterOrderTaskParam.originAreaName=commitAppointInfo.originAreaName;
        // The order type is captured in the listener so a time error reports this order's type
        // rather than a fixed one.
        CharacterOrderTask characterOrderTask = new CharacterOrderTask(new AppointOrderTaskListener(commitAppointInfo.type), CharacterOrderResult.class, characterOrderTaskParam);
        characterOrderTask.execute();
    }

    public class AppointOrderTaskListener implements TaskListener<CharacterOrderResult> {

        /**
         * Set once at construction and handed back to the view only on the time-error branch.
         */
        private String type;

        public AppointOrderTaskListener(String type){
            this.type = type;
        }
        @Override
        public void onTaskStart(TaskListener<CharacterOrderResult> taskListener) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<CharacterOrderResult> taskListener, CharacterOrderResult characterOrderResult, Exception e) {
            view.hideLoading();
            // Runs on every completion, whatever the exception, before the result is examined.
            ExceptionTools.dealWithDefaultErrorMsg(e,"");
            if (characterOrderResult != null) {
                if (characterOrderResult.isSuccess()) {
                    view.createOrderSuccess(characterOrderResult.data);
                }  else {
                    // Every unsuccessful state other than 51005 goes to dealUnLogin with the raw
                    // state string, leaving the view to interpret the code.
                    if("51005".equals(characterOrderResult.getmState())){//预约时间异常
                        view.dealTimeError(type);
                    } else {
                        view.dealUnLogin(characterOrderResult.getmState());
                    }
                }
            }

        }
    }

    /**
     * Sends the same site ids, departure time and passenger count as commitAppoint, without the
     * onTime flag.
     */
    public void loadPrice(CommitAppointInfo commitAppointInfo) {
        AppointPriceTask.AppointPriceTaskParam commitAppointTaskParam = new AppointPriceTask.AppointPriceTaskParam();
        commitAppointTaskParam.terminalSiteId=commitAppointInfo.terminalSiteId;
        commitAppointTaskParam.originSiteId=commitAppointInfo.originSiteId;
        commitAppointTaskParam.departureAt=commitAppointInfo.departureAt;
        commitAppointTaskParam.passenger=commitAppointInfo.passenger;
        AppointPriceTaskListener appointPriceTaskListener = new AppointPriceTaskListener();
        new AppointPriceTask(appointPriceTaskListener,AppointPriceResult.class,commitAppointTaskParam).execute();
    }

    public class CommitAppointTaskListener implements TaskListener<AppointResult> {

        @Override
        public void onTaskStart(TaskListener<AppointResult> taskListener) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<AppointResult> taskListener, AppointResult result, Exception e) {
            view.hideLoading();
            // Runs on every completion before the state codes are checked.
            ExceptionTools.dealWithDefaultErrorMsg(e,"");
            if (result != null) {
                // Both state codes are tested before isSuccess, so they win over the success flag;
                // a time error here always reports Const.CARPOOL as the type, unlike the order
                // listener.
                if("77001".equals(result.getmState())){ //预约时间异常
                    view.dealTimeError(Const.CARPOOL);
                } else if("77002".equals(result.getmState())){//已预约过此时间段
                    view.showToast("您已参与了此时间段的预约");
                } else if (result.isSuccess()) {
                    view.commitSuccess(result.data);
                } else {
                    // 请求错误
                    CommenExceptionTools.dealException(context,result.getmState(),null);
                }
            }
        }
    }

    public class AppointPriceTaskListener implements TaskListener<AppointPriceResult> {

        @Override
        public void onTaskStart(TaskListener<AppointPriceResult> taskListener) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<AppointPriceResult> taskListener, AppointPriceResult result, Exception e) {
            view.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e,"");
            // Only a successful result reaches the view; failures and null results just clear the
            // loading indicator.
            if (result != null) {
                if (result.isSuccess()) {
                    view.randerPrice(result.data);
                }
            }
        }
    }

}
