/*
 * Drives the charter appointment result screen: each public method starts a network task, and an
 * inner listener turns the server reply into calls on the view. Loading the result and cancelling
 * the appointment use the view's loading state, while loading the unpaid order shows a dialog from
 * the Activity instead. The unpaid order reply is mapped into a CharterModle, with its remaining
 * pay time worked out by getRemainTime. A cancelled order's reply may be passed to ActionUtils
 * instead of the view, and some failure states are sent to CommenExceptionTools with the Activity
 * as context.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;
import android.app.Dialog;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.modle.netresult.CharterResult;
import com.prirarix.ebus.modle.netresult.LoadUnPayOrderResult;
import com.prirarix.ebus.modle.netresult.OfficeOrder;
import com.prirarix.ebus.modle.netresult.TicketInfoObject;
import com.prirarix.ebus.myInfo.bean.CharterModle;
import com.prirarix.ebus.myInfo.view.IAppointmentCharterResultView;
import com.prirarix.ebus.task.CancelCharterAppointmentTask;
import com.prirarix.ebus.task.CancelOrderTask;
import com.prirarix.ebus.task.CharterResultTask;
import com.prirarix.ebus.task.UnPayOrderTask;
import com.prirarix.ebus.util.ActionUtils;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.Observable;
import java.util.Observer;

/**包车预约结果**/
public class AppointmentCharterResultPresenter {
    private static final String TAG = "AppointmentCharterResultPresenter";

    private IAppointmentCharterResultView view;
    /**
     * Used for dialogs and toasts, and as the context handed to the exception and action helpers.
     */
    private Activity context;
    private int time;

    public AppointmentCharterResultPresenter(Activity context,IAppointmentCharterResultView view) {
        this.view = view;
        this.context = context;
    }

    /**包车预约结果请求**/
    public void loadAppointResult(String id) {
        CharterResultTaskLisener lisener = new CharterResultTaskLisener();
        // The id goes straight to the task, and the outcome arrives in CharterResultTaskLisener.
        new CharterResultTask(lisener, CharterResult.class, id).execute();
    }

    /**取消包车**/
    public void cancelAppointment(String charterId ,String status) {
        CancelCharterlistener charterlistener = new CancelCharterlistener();
        CancelCharterAppointmentTask.CancelCharterTaskParam param = new CancelCharterAppointmentTask.CancelCharterTaskParam();
        param.charterId = charterId;
        // Unlike AppointingCharterPresenter, the status is sent along with the charter id.
        param.status = status;
        new CancelCharterAppointmentTask(charterlistener, HttpResult.class, param).execute();
    }

    /**包车预约结果回调**/
    public class CharterResultTaskLisener implements TaskListener<CharterResult> {
        @Override
        public void onTaskStart(TaskListener<CharterResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<CharterResult> taskTask, CharterResult charterResult, Exception e) {
            view.hideLoading();
            // A network error shows the error view and stops. Any other exception falls through,
            // so the reply is still checked.
            if(ExceptionTools.isNetError(e)) {
                view.showErrorView();
                return;
            }
            if(charterResult != null) {
                if(charterResult.isSuccess()) {
                    view.showRootView();
                    view.loadSuccess(charterResult.data);
                } else {
                     // A failed reply is handled by its state code alone, without revealing the
                     // root view or calling loadSuccess.
                     CommenExceptionTools.dealException(context,charterResult.getmState(),null);
                }
            }
        }
    }

    /**取消预约任务回调**/
    private class CancelCharterlistener implements TaskListener<HttpResult>{
        @Override
        public void onTaskStart(TaskListener<HttpResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskTask, HttpResult result, Exception e) {
            view.hideLoading();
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

    /*支付数据请求*/
    public void loadAppointOrder(String id) {
        UnPayOrderTask.UnPayOrderTaskParam param = new UnPayOrderTask.UnPayOrderTaskParam();
        param.id = id;
        param.type = "charter";
        new UnPayOrderTask<LoadUnPayOrderResult>(new OrderTaskListener(), LoadUnPayOrderResult.class, param).execute();
    }

    /**支付数据回调**/
    private class OrderTaskListener implements TaskListener<LoadUnPayOrderResult> {
        /**
         * Kept so that onTaskComplete dismisses the same dialog that onTaskStart opened. Each
         * request creates a new listener, so each dialog is paired with its own task.
         */
        private Dialog dialog;
        @Override
        public void onTaskStart(TaskListener<LoadUnPayOrderResult> taskTask) {
            dialog = UIUtils.showDialog(context);
        }

        @Override
        public void onTaskComplete(TaskListener<LoadUnPayOrderResult> taskTask, LoadUnPayOrderResult result, Exception e) {
            UIUtils.dismissDialog(dialog);
            if(ExceptionTools.isNetError(e)) {
                view.showErrorView();
                return;
            }
            if (result != null) {
                if (result.isSuccess()) {
                    OfficeOrder data = result.data;
                    CharterModle modle = new CharterModle();
                    // Trip fields are filled only when the order carries a ticket object, but the
                    // trade number is set and the view is called either way.
                    TicketInfoObject ticketObject = data.getTicketObject();
                    if(ticketObject != null) {
                        // The status is set to "60" for every ticketed order loaded here, whatever
                        // the server sent.
                        modle.setStatus("60");
                        modle.setStartName(ticketObject.getOriginSiteName());
                        modle.setOrderId(data.getId());
                        modle.setEndName(ticketObject.getTerminalSiteName());
                        modle.setTime(ticketObject.getDepartureAt());
                        modle.setPrice(ticketObject.getFees());
                        modle.setPassenger(ticketObject.getPassenger());
                        // Derived from the reply's timestamp and the order's expiry (see
                        // getRemainTime), then narrowed to int.
                        long leftTime = getRemainTime(result.getTimestamp(),data.getExpiredMillis());
                        modle.setLeftTime((int)leftTime);
                    }
                   modle.setOutTradeNo(data.getOutTradeNo());
                    view.loadOrderSuccess(modle);
                } else {
                    // State "40101" goes to the shared exception handler, and every other failure
                    // state is shown as a payment timeout.
                    if ("40101".equals(result.getmState()))
                        CommenExceptionTools.dealException(context,result.getmState(), e == null ? null : e.getMessage());
                    else
                        view.showPayTimeOut();
                }
            }
        }
    }

    /**取消订单**/
    public void cancelOrder(String id) {
        CancelOrderListener listener = new CancelOrderListener();
        CancelOrderTask.CancelOrderTaskParam param = new CancelOrderTask.CancelOrderTaskParam();
        param.id = id;
        param.type = "charter";
        new CancelOrderTask(listener, HttpResult.class, param).execute();
    }

    private class CancelOrderListener implements TaskListener<HttpResult>,Observer {
        @Override
        public void onTaskStart(TaskListener<HttpResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskTask, HttpResult result, Exception e) {
            view.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null) {
                // When the reply carries an action, ActionUtils handles it and receives this
                // listener, which is also an Observer, and the success and failure branches below
                // are skipped.
                if(result.hasAction()) {
                    ActionUtils utils = new ActionUtils(result.getAction(), context,result.getMessage(), this);
                    utils.dealAction();
                    return;
                }

                if (result.isSuccess()) {
                    view.cancelOrderSuccess();
                } else {
                    // On failure, "40101" goes to the shared handler, "51000" tells the view that
                    // the order state changed, and any other state shows a centred network toast.
                    if ("40101".equals(result.getmState()))
                        CommenExceptionTools.dealException(context,result.getmState(), e == null ? null : e.getMessage());
                    else if("51000".equals(result.getmState())) {
                        view.orderStateUpdate("订单已更新");
                    }else {
                        UIUtils.showShortToastInCenter(context,  "网络出了点小问题");
                    }
                }
            }
        }

        /**
         * Observer callback for the ActionUtils created in onTaskComplete.
         */
        @Override
        public void update(Observable observable, Object o) {
             int result = (int) o;
        }
    }

    /**实付金额**/
    public int getdiscountPrice(String price,String coupon) {
        // An unreadable string counts as 0, and the difference is floored at 0. For example, price
        // "30" with coupon "5" gives 25, and coupon "40" gives 0 rather than -10.
        int icoupon = Utils.parseInt(coupon,0);
        int iprice = Utils.parseInt(price,0);
        int retu = iprice - icoupon;
        if(retu <= 0)
            retu = 0;
        return retu;
    }

    /**订单剩余时间**/
    private int getRemainTime(String serverTime,Long systemTime) {
        long time = 0;
        // The expiry in milliseconds is divided by 1000 and the parsed server timestamp is
        // subtracted. For example, an expiry of 1,900,000 and a timestamp of "1000" give 900. A
        // result of zero or less gives 0, and an unreadable timestamp counts as 0.
        long cureentTime = Utils.parseLong(serverTime,0);
        long cureentmiles = systemTime / 1000;
        time = cureentmiles - cureentTime;
        if (time <= 0)//过期
            time = 0;
        return (int) time;
    }
}
