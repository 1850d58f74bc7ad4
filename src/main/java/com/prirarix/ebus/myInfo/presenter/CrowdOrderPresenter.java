/*
 * Presents a crowd order screen: it loads an unpaid order or a ticket, cancels an order and
 * refunds a ticket, each sent through CrowdOrderBiz with its own inner listener. Every listener
 * shows loading on start and hides it on completion, then checks the reply, sending state "40101"
 * to CommenExceptionTools before success is considered. Order and ticket replies are copied into a
 * CrowdLine, which the view renders unless the shift status is "21"; in that case
 * showLineOpenDialog is called instead. The view passed in is cast to Activity and used as the
 * context for the shared handler and the toasts.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.app.Activity;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.modle.CrowdLine;
import com.prirarix.ebus.modle.netresult.CrowdTicket;
import com.prirarix.ebus.modle.netresult.LoadCrowTicketResult;
import com.prirarix.ebus.modle.netresult.LoadUnPayOrderResult;
import com.prirarix.ebus.modle.netresult.OfficeOrder;
import com.prirarix.ebus.myInfo.biz.CrowdOrderBiz;
import com.prirarix.ebus.myInfo.biz.ICrowdOrderBiz;
import com.prirarix.ebus.myInfo.view.ICrowdfungOrderView;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.Observable;
import java.util.Observer;

public class CrowdOrderPresenter {

    private ICrowdfungOrderView crowdfungOrderView;
    private ICrowdOrderBiz crowdOrderBiz;
    private Activity context;
    /**
     * A fixed type string sent with both the order load and the ticket load.
     */
    String type = "crowd.office";

    public CrowdOrderPresenter(ICrowdfungOrderView crowdfungOrderView) {
        this.crowdfungOrderView = crowdfungOrderView;
        crowdOrderBiz = new CrowdOrderBiz();
        context = (Activity) crowdfungOrderView;
    }

    /**
     * 加载数据订单数据
     */
    public void loadOrderData(String orderId) {
        // The reply arrives in CrowdOrderTaskListener as a LoadUnPayOrderResult.
        crowdOrderBiz.loadOrderData(new CrowdOrderTaskListener(), orderId, type);
    }

    /**
     * 加载票数据
     */
    public void loadTicketData(String orderId) {
        // The reply arrives in CrowdTicketTaskListener as a LoadCrowTicketResult and is turned
        // into a CrowdLine by generateCrowdLine.
        crowdOrderBiz.loadTicketData(new CrowdTicketTaskListener(), orderId, type);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderId, String lineid) {
        CancelTaskListener taskListener = new CancelTaskListener();
        crowdOrderBiz.cancelOrder(taskListener, orderId, lineid);
    }

    /**
     * 退票
     */
    public void refundTicket(String orderId, String lineId) {
        RefundTicketTaskListener taskListener = new RefundTicketTaskListener();
        crowdOrderBiz.refundTicket(taskListener, orderId, lineId);
    }

    /**
     * Copies fields of the ticket, its shift and its line into a CrowdLine, so the ticket must
     * have a non-null shift and a non-null line. Paid and order are always "1" here, whereas the
     * unpaid-order path sets order to "0". Refunded stays unset unless the ticket status is "40".
     */
    private CrowdLine generateCrowdLine(CrowdTicket data) {
        CrowdLine crowdLine = new CrowdLine();
        crowdLine.setId(data.getId());
        crowdLine.setTicketStatus(data.getStatus());
        // A status of "40" marks the ticket as refunded, as in the ticket lists.
        if ("40".equals(data.getStatus())) {
            crowdLine.setRefunded("1");
        }
        crowdLine.setCrowdStatus(data.getShift().getStatus());
        crowdLine.setSoldSeats(data.getShift().getSoldSeats());
        crowdLine.setArrivedAt(data.getShift().getArrivedAt());
        crowdLine.setDepartureAt(data.getShift().getDepartureAt());
        crowdLine.setCrowdTimeStart(data.getShift().getCrowdTimeStart());
        crowdLine.setCrowdTimeEnd(data.getShift().getCrowdTimeEnd());
        crowdLine.setOriginArea(data.getLine().getOriginArea());
        crowdLine.setTerminalArea(data.getLine().getTerminalArea());
        crowdLine.setPreSoldDays(data.getShift().getPreSoldDays());
        crowdLine.setSuccessNumber(data.getShift().getMinSeatsRule());
        crowdLine.setShouldPay(data.getShift().getPrice());
        crowdLine.setOriginPrice(data.getShift().getOriginPrice());
        crowdLine.setPaid("1");
        crowdLine.setLocationId(data.getLine().getAreaLocationId());
        crowdLine.setOrder("1");
        crowdLine.setShifId(data.getShift().getId());
        return crowdLine;
    }

    /**
     * Treats timestamp as server seconds and expiredMillis as milliseconds. For example, timestamp
     * "1000" with expiredMillis 1030500 gives 1030 - 1000 = 30. If parsing yields the 0L default,
     * the whole expiry in seconds is returned, and an expiry at or before the server time clamps
     * to 0. expiredMillis is unboxed for the division, so it must not be null.
     */
    private int getRemainTime(String timestamp, Long expiredMillis) {
        // 服务器当前时间戳
        long currentMillis = Utils.parseLong(timestamp, 0L);
        long expired = expiredMillis / 1000;
        long remainSecond = expired - currentMillis;
        return (int) (remainSecond <= 0 ? 0 : remainSecond);
    }

    /**
     * 取消合乘订单
     */
    private class CancelTaskListener implements TaskListener<HttpResult>, Observer {

        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {
            crowdfungOrderView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
            crowdfungOrderView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            // A null result does nothing further. Success passes the server message to
            // cancelSuccess, "40101" goes to the shared handler, and any other state gets a fixed
            // centred toast instead of the server message.
            if (result != null) {
                if (result.isSuccess()) {
                    crowdfungOrderView.cancelSuccess(result.getMessage());
                } else if ("40101".equals(result.getmState())) {
                    CommenExceptionTools.dealException(context, result.getmState(), result.getMessage());
                } else {
                    UIUtils.showShortToastInCenter(context, "网络出了点小问题");
                }
            }
        }

        /**
         * 收到通知值为1时刷新数据
         */
        @Override
        public void update(Observable observable, Object data) {
            if (((Integer) data) == 1) {
                crowdfungOrderView.refreshData();
            }
        }
    }


    /**
     * 加载票数据
     */
    public class CrowdTicketTaskListener implements TaskListener<LoadCrowTicketResult> {

        @Override
        public void onTaskStart(TaskListener<LoadCrowTicketResult> taskListener) {
            crowdfungOrderView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<LoadCrowTicketResult> taskListener, LoadCrowTicketResult crowTicketResult, Exception exception) {
            crowdfungOrderView.hideLoading();

            // A network error hides the content, shows the error view and ignores any result.
            if (ExceptionTools.isNetError(exception)) {
                crowdfungOrderView.hideRootView();
                crowdfungOrderView.showErrorNet();
            } else if (crowTicketResult != null) {
                // State "40101" is checked before isSuccess(), so it always goes to the shared
                // handler. Any other failing state leaves the view unchanged.
                if ("40101".equals(crowTicketResult.getmState())) {
                    CommenExceptionTools.dealException(context, crowTicketResult.getmState(), crowTicketResult.getMessage());
                } else if (crowTicketResult.isSuccess()){
                    // The content is shown before the dialog check, so the root view is visible
                    // even when the dialog appears.
                    crowdfungOrderView.hideErrorNet();
                    crowdfungOrderView.showRootView();
                    CrowdTicket data = crowTicketResult.data;
                    CrowdLine crowdLine = generateCrowdLine(data);
                    String crowdStatus = crowdLine.getCrowdStatus();
                    String refunded = crowdLine.getRefunded();
                    // A shift with status "21" shows the dialog instead of the ticket. A refunded
                    // ticket (status "40", so refunded is "1") is rendered normally even in that
                    // case.
                    if ("21".equals(crowdStatus) && !"1".equals(refunded)) {
                        crowdfungOrderView.showLineOpenDialog();
                    } else {
                        crowdfungOrderView.refreshUI(crowdLine);
                    }
                }
            }
        }
    }

    /**
     * 退票任务
     */
    public class RefundTicketTaskListener implements TaskListener<HttpResult> {

        @Override
        public void onTaskStart(TaskListener<HttpResult> taskListener) {
            crowdfungOrderView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult httpResult, Exception exception) {
            crowdfungOrderView.hideLoading();
            // Exception handling does not end the callback, so a non-null result is still checked
            // afterwards.
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            if (httpResult != null) {
                // "40101" goes to the shared handler. Any other state picks the fail view or the
                // success view based on isSuccess().
                if ("40101".equals(httpResult.getmState())) {
                    CommenExceptionTools.dealException(context, httpResult.getmState(), httpResult.getMessage());
                } else {
                    if (!httpResult.isSuccess()) {
                        crowdfungOrderView.showRefundTicketFailView();
                    } else {
                        crowdfungOrderView.showRefundTicketView();
                    }
                }
            }
        }
    }

    public class CrowdOrderTaskListener implements TaskListener<LoadUnPayOrderResult> {

        @Override
        public void onTaskStart(TaskListener<LoadUnPayOrderResult> taslListener) {
            crowdfungOrderView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<LoadUnPayOrderResult> taslListener, LoadUnPayOrderResult unPayOrderResult, Exception exception) {
            crowdfungOrderView.hideLoading();

            if (ExceptionTools.isNetError(exception)) {
                crowdfungOrderView.hideRootView();
                crowdfungOrderView.showErrorNet();
            } else if (unPayOrderResult != null) {
                if ("40101".equals(unPayOrderResult.getmState())) {
                    CommenExceptionTools.dealException(context, unPayOrderResult.getmState(), unPayOrderResult.getMessage());
                } else if (unPayOrderResult.isSuccess()) {
                    // Unlike generateCrowdLine, the line data comes from the shift's own line and
                    // shouldPay comes from the order itself. The remaining payment seconds and
                    // outTradeNo are also added.
                    OfficeOrder data = unPayOrderResult.data;
                    CrowdLine crowdLine = new CrowdLine();
                    crowdLine.setId(data.getId());
                    crowdLine.setCrowdStatus(data.getShift().getStatus());
                    crowdLine.setDepartureAt(data.getShift().getDepartureAt());
                    crowdLine.setArrivedAt(data.getShift().getArrivedAt());
                    crowdLine.setLocationId(data.getShift().getLine().getAreaLocationId());
                    crowdLine.setTerminalArea(data.getShift().getLine().getTerminalArea());
                    crowdLine.setOriginArea(data.getShift().getLine().getOriginArea());
                    crowdLine.setOriginPrice(data.getShift().getOriginPrice());
                    crowdLine.setShouldPay(data.getShouldPay());
                    crowdLine.setPreSoldDays(data.getShift().getPreSoldDays());
                    crowdLine.setSuccessNumber(data.getShift().getMinSeatsRule());
                    crowdLine.setSoldSeats(data.getShift().getSoldSeats());
                    crowdLine.setCrowdTimeStart(data.getShift().getCrowdTimeStart());
                    crowdLine.setCrowdTimeEnd(data.getShift().getCrowdTimeEnd());
                    // The seconds left to pay are computed from the reply's server timestamp, not
                    // the device clock.
                    int remainTime = getRemainTime(unPayOrderResult.getTimestamp(), data.getExpiredMillis());
                    crowdLine.setRemainPaySecond(remainTime);
                    crowdLine.setShifId(data.getShift().getId());
                    crowdLine.setOutTradeNo(data.getOutTradeNo());
                    String crowdStatus = crowdLine.getCrowdStatus();
                    // Status "21" shows the dialog without touching the error or root views.
                    // Otherwise the content is shown, order is set to "0" and the line is
                    // rendered.
                    if ("21".equals(crowdStatus)) {
                        crowdfungOrderView.showLineOpenDialog();
                    } else {
                        crowdfungOrderView.hideErrorNet();
                        crowdfungOrderView.showRootView();
                        crowdLine.setOrder("0");
                        crowdfungOrderView.refreshUI(crowdLine);
                    }
                }
            }
        }
    }
}
