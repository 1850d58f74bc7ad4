/*
 * Drives the carpool appointment result screen: public methods start network tasks, and inner
 * listeners turn each reply into view calls. The first result load and booking from a
 * recommendation both deliver an AppointData, which dealCarpoolAppointResult maps into an
 * AppointmentModle for the view. The unpaid order load maps an order into the same model type,
 * with its remaining pay time from getRemainTime, and recommendation batches become
 * AppointRecommendModle rows. Order cancellation may defer to ActionUtils when the reply carries
 * an action, and some failure states go to CommenExceptionTools with the Activity.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;
import android.app.Dialog;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.modle.netresult.AppointData;
import com.prirarix.ebus.modle.netresult.AppointRecommendResult;
import com.prirarix.ebus.modle.netresult.AppointResult;
import com.prirarix.ebus.modle.netresult.AppointmentConfig;
import com.prirarix.ebus.modle.netresult.Assign;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.LoadUnPayOrderResult;
import com.prirarix.ebus.modle.netresult.OfficeOrder;
import com.prirarix.ebus.modle.netresult.OriginSite;
import com.prirarix.ebus.modle.netresult.RecommendBatches;
import com.prirarix.ebus.modle.netresult.Team;
import com.prirarix.ebus.modle.netresult.TicketInfoObject;
import com.prirarix.ebus.myInfo.bean.AppointRecommendModle;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.view.IAppointmentResultView;
import com.prirarix.ebus.task.CancelOrderTask;
import com.prirarix.ebus.task.CarpoolAppointTask;
import com.prirarix.ebus.task.LoadAppointRecommendTask;
import com.prirarix.ebus.task.RecommendResultTask;
import com.prirarix.ebus.task.UnPayOrderTask;
import com.prirarix.ebus.util.ActionUtils;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppointmentResultPresenter {
    private IAppointmentResultView view;
    /**
     * Used for dialogs and toasts, and as the context for the exception and action helpers.
     */
    private Activity context;
    public AppointmentResultPresenter(Activity context,IAppointmentResultView view) {
        this.view = view;
        this.context = context;
    }

    /**首次拼车预约结果请求**/
    public void loadAppointmentResult(String id) {
        AppointResultTaskLisener lisener = new AppointResultTaskLisener();
        // This first load and loadAppoint share the same mapping in dealCarpoolAppointResult, and
        // only their task and listener classes differ.
        new RecommendResultTask(lisener, AppointResult.class, id).execute();
    }

    /**从推荐进入进行预约**/
    public void loadAppoint(String id) {
        CarpoolAppointTaskListener listener = new CarpoolAppointTaskListener();
        // Books from a recommendation using the given id, and a successful reply is shown just
        // like a loaded result.
        new CarpoolAppointTask(listener, AppointResult.class, id).execute();
    }

    /*支付数据请求*/
    public void loadAppointOrder(String id) {
        UnPayOrderTask.UnPayOrderTaskParam param = new UnPayOrderTask.UnPayOrderTaskParam();
        param.id = id;
        // The order type is Const.CARPOOL, where the charter presenter sends "charter".
        param.type = Const.CARPOOL;
        new UnPayOrderTask<LoadUnPayOrderResult>(new OrderTaskListener(), LoadUnPayOrderResult.class, param).execute();
    }

    /**加载拼车线路推荐**/
    public void loadRecommendLine(String origin,String type) {
        AppointRecommendTaskListener listener = new AppointRecommendTaskListener();
        // Type "0" sends origin as the first query argument and an empty second one, while any
        // other type, null included, swaps them. For example, with origin "A", type "0" gives
        // ("A", "") and type "1" gives ("", "A").
        new LoadAppointRecommendTask(listener, AppointRecommendResult.class, "0".equals(type) ? origin : "" ,"0".equals(type) ? "" : origin).execute();
    }

    /**取消订单**/
    public void cancelOrder(String id) {
        CancelOrderListener listener = new CancelOrderListener();
        CancelOrderTask.CancelOrderTaskParam param = new CancelOrderTask.CancelOrderTaskParam();
        param.id = id;
        // Cancels with the carpool order type, and the reply is handled by CancelOrderListener.
        param.type = Const.CARPOOL;
        new CancelOrderTask(listener, HttpResult.class, param).execute();
    }


    /**拼车预约开始回调**/
    private class CarpoolAppointTaskListener implements TaskListener<AppointResult> {

        @Override
        public void onTaskStart(TaskListener<AppointResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<AppointResult> taskTask, AppointResult adddateResult, Exception e) {
            view.hideLoading();
            // Only a network error shows the error view and stops; other exceptions fall through
            // to the reply checks.
            if(ExceptionTools.isNetError(e)) {
                view.showErrorView();
                return;
            }
            if (adddateResult != null) {
                if(adddateResult.isSuccess()) {
                    view.showRootView();
                   dealCarpoolAppointResult(adddateResult.data);
                } else {
                    // On failure the root view is not revealed, and the state code alone decides
                    // the handling.
                    CommenExceptionTools.dealException(context,adddateResult.getmState(), null);
                }
            }
        }
    }


    /**处理预约信息**/
    private void dealCarpoolAppointResult(AppointData data) {
         // A successful reply with no data leaves the view without a loadSuccess call.
         if (data == null)
            return;
        AppointmentModle modle = new AppointmentModle();
        // Each nested object is optional, and its fields are copied only when it is present, so
        // missing parts stay unset in the model.
        final OriginSite originSite = data.getOriginSite();
        if(originSite != null) {
            modle.setStartStation(originSite.getName());
            modle.setCity(originSite.getCityname());
            // Site ids are turned into strings by concatenation with an empty string.
            modle.setOriginSiteId(originSite.getId() + "");
        }

        final OriginSite terminalSite = data.getTerminalSite();
        if(terminalSite != null) {
            modle.setEndStation(terminalSite.getName());
            modle.setTerminalSiteId(terminalSite.getId() + "");
        }
        modle.setState(data.getStatus());
        modle.setTime(data.getDepartureAt());
        Team team = data.getTeam();
        if(team != null) {
            // Seats still needed are the team's success number minus its current number, floored
            // at 0. For example, success 5 with num 3 gives 2, and num 6 gives 0 instead of -1.
            int num = team.getSuccessNum() - team.getNum();
            modle.setNumber(num < 0 ? 0 : num);
        }
        AppointmentConfig config = data.getConfig();
        if(config != null) {
            modle.setLineTagId(config.getLineTagId());
            // The config's latest result-notify minute is stored as the model's left time.
            modle.setLeftTime(config.getResultLatestNotifyMinute());
        }
        modle.setId(data.getId());
        modle.setPassenger(data.getPassenger());
        Assign assign = data.getAssign();
        if(assign != null) {
            modle.setDriverName(assign.getUserName());
            modle.setCarType(assign.getCarType());
            modle.setPlateNumber(assign.getPlateNumber());
            modle.setPhoneNumber(assign.getUserPhone());
        }
        // The view receives the model even when every optional part was missing.
        view.loadSuccess(modle);
    }


    /**
     * 预约结果加载回调
     */
    public class AppointResultTaskLisener implements TaskListener<AppointResult> {

        @Override
        public void onTaskStart(TaskListener<AppointResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<AppointResult> taskTask, AppointResult addDateResult, Exception e) {
            view.hideLoading();
            // As in the booking listener, a network error shows the error view and stops.
            if(ExceptionTools.isNetError(e)) {
                view.showErrorView();
                return;
            }
            if (addDateResult != null) {
                // On success the root view is revealed and the appointment handed to the view, as
                // for a carpool.
                if(addDateResult.isSuccess()) {
                    view.showRootView();
                    dealCarpoolAppointResult(addDateResult.data);
                } else
                    CommenExceptionTools.dealException(context,addDateResult.getmState(), null);
            }
        }
    }

    /**拼车结果数据请求回调**/
    private class OrderTaskListener implements TaskListener<LoadUnPayOrderResult> {
        /**
         * Kept so that the completion callback dismisses the dialog that onTaskStart opened. Each
         * request gets a new listener.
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
                    // Null order data ends the callback without any view call.
                    if(data != null) {
                        AppointmentModle modle = new AppointmentModle();
                        TicketInfoObject ticketObject = data.getTicketObject();
                        if(ticketObject != null) {
                            // Within this branch, the state is fixed to "60" and the model is
                            // flagged as an order.
                            modle.setState("60");
                            modle.setOrder(true);
                            modle.setStartStation(ticketObject.getOriginSiteName());
                            modle.setId(data.getId());
                            modle.setEndStation(ticketObject.getTerminalSiteName());
                            modle.setTime(ticketObject.getDepartureAt());
                            modle.setPrice(ticketObject.getFees());
                            // The passenger value is turned into a string by concatenation before
                            // it is stored.
                            modle.setPassenger(ticketObject.getPassenger() + "");
                            long leftTime = getRemainTime(result.getTimestamp(),data.getExpiredMillis());
                            modle.setLeftTime((int)leftTime);
                        }
                        modle.setOutTradeNo(data.getOutTradeNo());
                        view.loadOrderSuccess(modle);
                    }
                } else {
                    // "40101" goes to the shared exception handler, and any other failure state is
                    // shown as a payment timeout.
                    if("40101".equals(result.getmState()))
                        CommenExceptionTools.dealException(context,result.getmState(), e == null ? null : e.getMessage());
                    else
                        view.showPayTimeOut();
                }
            }
        }
    }

    /**订单剩余时间**/
    private int getRemainTime(String serverTime,Long systemTime) {
        long time = 0;
        long cureentTime = Utils.parseLong(serverTime,0);
        // The expiry in milliseconds is divided by 1000 and the parsed server timestamp is
        // subtracted. For example, an expiry of 1,900,000 and a timestamp of "1000" give 900. A
        // result of zero or less gives 0, and an unreadable timestamp counts as 0.
        long cureentmiles = systemTime / 1000;
        time = cureentmiles - cureentTime;
        if (time <= 0)//过期
            time = 0;
        return (int) time;
    }

    /**取消订单**/
    private class CancelOrderListener implements TaskListener<HttpResult>,Observer{
        @Override
        public void onTaskStart(TaskListener<HttpResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskTask, HttpResult result, Exception e) {
            view.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null) {
                // An action in the reply is passed to ActionUtils together with this listener,
                // which is also an Observer, and the success and failure handling below is
                // skipped.
                if(result.hasAction()) {
                    ActionUtils utils = new ActionUtils(result.getAction(), context,result.getMessage(), this);
                    utils.dealAction();
                    return;
                }
                if (result.isSuccess()) {
                    view.cancelOrderSuccess();
                } else {
                    // "40101" goes to the shared handler, "51000" reaches the view as an order
                    // update, and anything else shows a centred network toast.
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

        @Override
        public void update(Observable observable, Object o) {
            int result = (int) o;
        }
    }


    /**拼车推荐**/
    private class AppointRecommendTaskListener implements TaskListener<AppointRecommendResult> {

        @Override
        public void onTaskStart(TaskListener<AppointRecommendResult> taskTask) {
            view.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<AppointRecommendResult> taskTask, AppointRecommendResult result, Exception e) {
            view.hideLoading();
            if(ExceptionTools.isNetError(e)) {
                view.showErrorView();
                return;
            }
            if (result != null) {
                if(result.isSuccess()) {
                    // A reply without data is treated like an empty batch list.
                    List<RecommendBatches> recommendBatches = result.data == null ? null : result.data.recommendBatches;
                    // Only a non-empty list reveals the root view, while an empty or missing list
                    // calls renderUI with null.
                    if(recommendBatches != null && recommendBatches.size() > 0) {
                        view.showRootView();
                        ArrayList<AppointRecommendModle> recommendModles = new ArrayList<>();
                        for(RecommendBatches batches : recommendBatches) {
                            AppointRecommendModle modle = new AppointRecommendModle();
                            // Joins the batch date and departure time with one space, so date "D"
                            // and time "T" give "D T".
                            modle.setDepartureTime(batches.getDate() + " " + batches.getDepartureAt());
                            modle.setPathStation(batches.getStopTitle());
                            modle.setDistance(batches.getDistance());
                            modle.setShiftId(batches.getBusLineId());
                            modle.setDynamicId(batches.getId());
                            // Start and end come from the line's areas only when the batch has a
                            // line.
                            LineNew line = batches.getLine();
                            if(line != null) {
                                modle.setStartStation(line.getOriginArea());
                                modle.setEndStation(line.getTerminalArea());
                            }
                            recommendModles.add(modle);
                        }
                        view.renderUI(recommendModles);
                    }else
                        view.renderUI(null);
                } else
                    CommenExceptionTools.dealException(context,result.getmState(), "");
            }
        }
    }
}
