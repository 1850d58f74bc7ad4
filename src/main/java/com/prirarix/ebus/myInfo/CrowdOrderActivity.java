/*
 * Shows one crowdfunded route order or ticket and lets the user pay, cancel, refund or read the
 * refund rules. onCreate binds the views, reads an order id and a ticket id from the launching
 * intent, and asks a CrowdOrderPresenter to load by one of them; the presenter answers through the
 * ICrowdfungOrderView callbacks. refreshUI stores the returned CrowdLine and renders the route,
 * the crowdfunding progress and the pay-or-refund area. For an unpaid order, a Timer ticks once
 * per second into mHandler, whose dealMessage counts the time field down on screen. A local
 * "ACTION_BUY_CROWD_TICKRT" broadcast reloads the order, and leaving the screen sends
 * "ACTION_REFRESH_TICKET_LIST" so other screens can refresh.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.CrowdLine;
import com.prirarix.ebus.myInfo.bean.CrowdModle;
import com.prirarix.ebus.myInfo.bean.ShiftModle;
import com.prirarix.ebus.myInfo.control.CrowdViewControl;
import com.prirarix.ebus.myInfo.presenter.CrowdOrderPresenter;
import com.prirarix.ebus.myInfo.view.ICrowdfungOrderView;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;
import com.prirarix.ebus.view.RouteView;
import com.prirarix.ebus.web.WebActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CrowdOrderActivity extends BaseActivity implements ICrowdfungOrderView {

    private View        errorView;

    private View        rootView;

    private View        unpayView;

    private View        refundLayoutView;

    private RouteView   routeWithOutPriceView;

    private TextView    leftTimeView;

    private TextView    oldPriceView;

    private TextView    priceView;

    /**
     * Seconds left to pay, taken from the CrowdLine in renderCrowdFlow and lowered by one on each
     * timer tick; it can go below zero after the countdown ends.
     */
    private int         time;

    /**
     * Order id from the intent; it drives order loading, reload and order cancellation.
     */
    private String      orderId;

    /**
     * Ticket id from the intent; it drives ticket loading, refunds and every refreshData call.
     */
    private String      id;

    private Dialog      dialog;

    private Timer       timer;

    private CrowdOrderPresenter presenter;

    /**
     * Latest data passed to refreshUI; it stays null until the first load succeeds, and isCancel
     * and checkCrowdStatus both let payment proceed while it is null.
     */
    private CrowdLine          crowdLine;

    private CrowdBrodcastReceiver broadcastReceiver;

    /**
     * The broadcast receiver calls handleMessage on this handler directly instead of sending it a
     * message, so the reload runs at once inside onReceive rather than being queued; only arg1 ==
     * 1 triggers it.
     */
    private Handler                handler                     = new Handler() {

                                                                   @Override
                                                                   public void handleMessage(Message msg){
                                                                       if (1 == msg.arg1) {
                                                                           loadOrderData();
                                                                       }
                                                                   };
                                                               };

    private String             activityTag                 = CrowdOrderActivity.class.getName();

    /**
     * Created on the main thread with the default constructor, so the countdown messages that the
     * Timer thread sends land on the main thread, where dealMessage may touch views.
     */
    private Handler            mHandler                    = new Handler() {
                                                               @Override
                                                               public void handleMessage(android.os.Message msg){
                                                                   super.handleMessage(msg);
                                                                   dealMessage(msg);

                                                               }
                                                           };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // initView must run before initIntentAndLoad, because the presenter's callbacks write into
        // the views it binds.
        setContentView(R.layout.activity_crowdfunding_order);
        setTitle(R.string.title_activity_crowdfunding);
        initView();
        initIntentAndLoad();
        registerReceiverCrowd();
    }

    private void initView(){
        errorView = bindView(R.id.error_net_request);
        View reloadView = bindView(R.id.reload_button);

        rootView = bindView(R.id.root_view);
        unpayView = bindView(R.id.pay_layout_view);

        refundLayoutView = bindView(R.id.refund_layout_view);
        View refundView = bindView(R.id.refund);
        View refundRuleView = bindView(R.id.refund_rule);

        routeWithOutPriceView = (RouteView) bindView(R.id.ruteView);
        // setOutDate(false) is applied once here, not on each render.
        routeWithOutPriceView.setOutDate(false);
        leftTimeView = (TextView) bindView(R.id.left_time);

        // One listener instance serves all five clickable views and dispatches on the view id in
        // execute.
        final ClickListener listener = new ClickListener();
        refundView.setOnClickListener(listener);
        refundRuleView.setOnClickListener(listener);
        reloadView.setOnClickListener(listener);

        View payView = bindView(R.id.pay_view);
        View cancelView = bindView(R.id.cancel_view);
        payView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);

        priceView = (TextView) bindView(R.id.crowd_price);
        oldPriceView = (TextView) bindView(R.id.crowd_old_price);
        // The original price is drawn struck through, beside the current price in priceView.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initIntentAndLoad(){
        Intent intent = getIntent();
        // With no "EXTRA_IS_ORDER" extra the screen defaults to order mode and loads by orderId.
        boolean isOder = intent.getBooleanExtra("EXTRA_IS_ORDER", true);
        orderId = intent.getStringExtra("crowdfund_order_id");
        id = intent.getStringExtra("CROWDFUND_ORDER_TICKET_ID");
        Log.d(TAG, "isOder--" + isOder + "---orderId" + orderId + "---id" + id);
        // The presenter must exist before either load method runs, since both call it.
        initPresenter();
        if (isOder) {
            loadOrderData();
        } else {
            loadTicketData();
        }
    }

    private void registerReceiverCrowd(){
        broadcastReceiver = new CrowdBrodcastReceiver();
        // Registered with LocalBroadcastManager, through which PayActivity sends this action.
        IntentFilter intentFilter = new IntentFilter("ACTION_BUY_CROWD_TICKRT");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    private class CrowdBrodcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent){

            if ("ACTION_BUY_CROWD_TICKRT".equals(intent.getAction())) {

                // arg1 = 1 is the only value the handler acts on.
                Message msg = new Message();
                msg.arg1 = 1;
                handler.handleMessage(msg);
            }
        }

    }

    private void initPresenter(){
        presenter = new CrowdOrderPresenter(this);
    }

    /**
     * Does nothing when orderId is null or empty, so a screen opened only with a ticket id never
     * loads through this path.
     */
    public void loadOrderData(){
        if (!TextUtils.isEmpty(orderId)) {
            presenter.loadOrderData(orderId);
        }
    }

    public void loadTicketData(){
        if (!TextUtils.isEmpty(id)) {
            presenter.loadTicketData(id);
        }
    }

    /**
     * Click handling sits in execute, which the OperateClickListener base class calls; getContext
     * and getTag give that base class this activity and its class name.
     */
    private class ClickListener extends OperateClickListener {

        @Override
        public void execute(View v){
            switch (v.getId()) {
                case R.id.reload_button:
                    // Reload goes through the order id, or through the ticket id when the screen
                    // has no order id.
                    if (TextUtils.isEmpty(orderId)) {
                        loadTicketData();
                    } else {
                        loadOrderData();
                    }
                    break;
                case R.id.refund:
                    showRefundrDialog();
                    break;
                case R.id.refund_rule:
                    gotoWebActivity();
                    break;
                case R.id.pay_view:
                    // The cancelled check runs before the status check, so an expired order shows
                    // the expiry dialog even if the crowdfunding has also failed.
                    if (isCancel()) {
                        return;
                    }
                    if (checkCrowdStatus()) {
                        gotoPayActivity();
                    }

                    break;
                case R.id.cancel_view:
                    showCancelOrderDialog();
                    break;

                default:
                    break;
            }

        }

        @Override
        public Context getContext(){
            return CrowdOrderActivity.this;
        }

        @Override
        public String getTag(){
            return activityTag;
        }

        @Override
        public String getClassName(View view){
            return null;
        }

    }

    /**
     * 检查是否过期
     */
    public boolean isCancel(){
        // Returns true only when the loaded line's cancelled flag is "1", after showing a blocking
        // dialog that closes the screen; with no data loaded yet it returns false.
        if (crowdLine != null) {
            if ("1".equals(crowdLine.getCancelled())) {
                showCrowdCancelDialog();
                return true;
            } else {
                return false;
            }
        }

        return false;

    }

    private void showCrowdCancelDialog(){

        Utils.showSingleButtonDialog(this, "支付已过期，请重新下单", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                sentRefreshTicketListBrordCast();
                CrowdOrderActivity.this.finish();
            }
        });
        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // the user must press its button, which refreshes the list and finishes this screen.
        Utils.dialog.setCancelable(false);
    }

    /**
     * 检查众筹状态
     */
    private boolean checkCrowdStatus(){
        // A crowd status of "30" blocks payment and shows a dialog that closes the screen; any
        // other status, or no data yet, allows payment.
        if (crowdLine != null) {
            if ("30".equals(crowdLine.getCrowdStatus())) {
                showCrowdFailDialog();
                return false;
            } else {
                return true;
            }
        }

        return true;

    }

    /**
     * 跳转到网页
     */
    private void gotoWebActivity(){
        Intent intent = new Intent(this, WebActivity.class);
        // The refund rules page comes from the test host when Config.DEBUG is set and from the
        // production host otherwise.
        String refundUrl = Config.DEBUG ? "http://client-test.transit.example/assets/html/crowd/office/refund.html"
                : "http://client.transit.example/assets/html/crowd/office/refund.html";

        intent.putExtra("web_url", refundUrl);
        intent.putExtra("title", "退票规则");
        startActivity(intent);
    }

    /**
     * Builds the payment request from the loaded line: its id as the order id, the amount due as
     * the price, the fixed type "crowd.office" with tag "1", and the shift id and out-trade
     * number; crowdLine is dereferenced, so it must already be loaded.
     */
    private void gotoPayActivity(){
        Intent intent = new Intent(this, PayActivity.class);

        PayModle modle = new PayModle();
        modle.orderId = crowdLine.getId();
        modle.price = crowdLine.getShouldPay();
        modle.type = "crowd.office";
        modle.tag = "1";
        modle.shiftId = crowdLine.getShiftId();
        modle.outTradeNo = crowdLine.getOutTradeNo();

        intent.putExtra("PAY_INFO", modle);
        startActivity(intent);

    }

    private void showRefundrDialog(){
        Utils.showButtonDialog(this, "退票后票款将原路返回，确定要退票吗？", "取消", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                // cancel
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                // ok
                if (!TextUtils.isEmpty(id)) {
                    presenter.refundTicket(id, "crowd.office");
                }
            }
        });
        Utils.dialog.setCancelable(false);
    }

    private void showCrowdFailDialog(){
        Utils.showSingleButtonDialog(this, "很遗憾，该线路已经众筹失败", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                sentRefreshTicketListBrordCast();
                CrowdOrderActivity.this.finish();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    public void showCancelOrderDialog(){
        Utils.showButtonDialog(this, "放弃支付？", "取消", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                // cancel
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                // ok
                if (!TextUtils.isEmpty(orderId)) {
                    presenter.cancelOrder(orderId, "crowd.office");
                }
            }
        });
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void showToast(String msg){
        UIUtils.showShortToastInCenter(getApplicationContext(), msg);
    }

    @Override
    public void showLoading(){
        // The dialog is kept in a field so hideLoading can dismiss the same instance.
        dialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading(){
        UIUtils.dismissDialog(dialog);

    }

    @Override
    public void refreshUI(CrowdLine crowdLine){
        // The line is stored before rendering so later pay clicks check the status of the most
        // recent load.
        this.crowdLine = crowdLine;
        renderRouteView(crowdLine);
        renderCrowdView(crowdLine);
        renderCrowdFlow(crowdLine);
    }

    @Override
    public void showLineOpenDialog(){
        Utils.showSingleButtonDialog(this, "该线路已经转为正式线路，请查看。", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                sentRefreshTicketListBrordCast();
                CrowdOrderActivity.this.finish();

            }
        });
        Utils.dialog.setCancelable(false);

    }

    /**
     * 线路信息显示
     * 
     * @param crowdline
     */
    private void renderRouteView(final CrowdLine crowdline){
        Log.d(TAG, "shouldpay" + crowdline.getShouldPay());

        ShiftModle shiftModle = new ShiftModle();
        shiftModle.setStartStation(crowdline.getOriginArea());
        shiftModle.setEndStation(crowdline.getTerminalArea());
        shiftModle.setPrice(crowdline.getShouldPay());
        // The time string joins departure and arrival with "-", and the seat count is shown as "/"
        // plus the pre-sold days followed by 张.
        shiftModle.setTime(crowdline.getDepartureAt() + "-" + crowdline.getArrivedAt());
        shiftModle.setNumbers("/" + crowdline.getPreSoldDays() + "张");

        routeWithOutPriceView.setStartStation(shiftModle.getStartStation());
        routeWithOutPriceView.setEndStation(shiftModle.getEndStation());

        routeWithOutPriceView.setStartTime(shiftModle.getStartTime());
        routeWithOutPriceView.setEndTime(shiftModle.getEndTime());

        routeWithOutPriceView.setPrice(shiftModle.getPriceStr());
        routeWithOutPriceView.setNumberView(shiftModle.getNumbers());
        priceView.setText(crowdline.getPriceStr());

        // Both prices are compared as integers parsed with a fallback of 0; for example an
        // original price of "20" against an amount due of "15" shows the struck-through old price,
        // while "15" against "15" hides it.
        if (com.draronia.ablib.utils.Utils.parseInt(crowdline.getOriginPrice(), 0)
                <= com.draronia.ablib.utils.Utils.parseInt(crowdline.getShouldPay(), 0)) {
            oldPriceView.setVisibility(View.GONE);
        } else {
            oldPriceView.setVisibility(View.VISIBLE);
            oldPriceView.setText(crowdline.getOldPriceStr());
        }

    }

    /**
     * 众筹视图
     * 
     * @param crowdline
     */
    private void renderCrowdView(CrowdLine crowdline){
        CrowdModle crowdModle = new CrowdModle();
        crowdModle.setDayNumber(crowdline.getPreSoldDays());
        crowdModle.setStatus(crowdline.getCrowdStatus());
        crowdModle.setNowNumber(crowdline.getSoldSeats());
        crowdModle.setTotalNumber(crowdline.getSuccessNumber());
        crowdModle.setDeadline(crowdline.getCrowdTimeEnd());
        crowdModle.setOrder(crowdline.getOrder());
        // CrowdViewControl is constructed for its effect on rootView and the instance is not kept.
        new CrowdViewControl(this, rootView, crowdModle);
    }

    /**
     * 显示支付或退票区域
     * 
     * @param crowdline
     */
    private void renderCrowdFlow(CrowdLine crowdline){
        // Any running countdown is stopped first, so repeated refreshes, such as a reload after a
        // purchase broadcast, never leave two timers ticking.
        cancelTime();
        // An order value of "0" shows the pay area and starts the countdown; otherwise the refund
        // area shows only when the ticket status is not "40" and the crowd status is "10", and in
        // every other case both areas are hidden.
        if ("0".equals(crowdline.getOrder())) {
            unpayView.setVisibility(View.VISIBLE);
            refundLayoutView.setVisibility(View.GONE);
            time = crowdline.getRemainPaySecond();
            timer();
        } else if (!"40".equals(crowdline.getTicketStatus()) && "10".equals(crowdline.getCrowdStatus())) {
            if ("10".equals(crowdline.getCrowdStatus())) {
                unpayView.setVisibility(View.GONE);
                refundLayoutView.setVisibility(View.VISIBLE);
            }
        } else {
            unpayView.setVisibility(View.GONE);
            refundLayoutView.setVisibility(View.GONE);

        }
    }

    @Override
    public void showErrorNet(){
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorNet(){
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showRootView(){
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView(){
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void cancelSuccess(String msg){
        sentRefreshTicketListBrordCast();
        finish();

    }

    @Override
    public void refreshData(){
        loadTicketData();
    }

    @Override
    public void showRefundTicketView(){
        sentRefreshTicketListBrordCast();
        refreshData();
    }

    @Override
    public void showRefundTicketFailView(){
        showRefundTicketFailDialog();
    }

    private void showRefundTicketFailDialog(){
        // The list refresh is sent before the dialog appears, and pressing its button reloads this
        // screen from the ticket id.
        sentRefreshTicketListBrordCast();
        Utils.showSingleButtonDialog(this, "众筹状态有更新,点击确定重新获取", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                refreshData();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process get it.
     */
    public void sentRefreshTicketListBrordCast(){
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.sendBroadcast(new Intent("ACTION_REFRESH_TICKET_LIST"));
    }

    public void showTimeOutDialog(){
        Utils.showSingleButtonDialog(this, "支付已过期，请重新下单", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                sentRefreshTicketListBrordCast();
                CrowdOrderActivity.this.finish();

            }
        });
        Utils.dialog.setCancelable(false);

    }

    public void setLeftTimeView(String s){
        leftTimeView.setText(s);
    }

    private void timer(){
        // A new Timer is created on every call; renderCrowdFlow cancels any previous one before
        // calling this.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run(){
                LogUtils.info(TAG, "执行了timer");
                android.os.Message message = android.os.Message.obtain();
                mHandler.sendMessage(message);
            }

        };

        // The first run has no delay, so the full remaining time shows at once, and a remaining
        // time of zero or less brings up the expiry dialog on the first tick.
        timer.schedule(task, 0, 1000); // 每隔1秒执行任务
    }

    private void dealMessage(android.os.Message msg){
        String s = null;
        // Once the time runs out the timer is cancelled and nulled, the label reads "00:00" and
        // the expiry dialog appears; time is still decremented below.
        if (time <= 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            s = "00:00";
            showTimeOutDialog();
        }

        if (time > 0) {

            // Splits seconds into hours, minutes and seconds: 3725 seconds gives minute 62 and
            // second 5, then hour 1 and minute 2.
            long minute = time / 60;
            long second = time % 60;
            long hour = 0;

            if (minute >= 60L) {
                hour = minute / 60;
                minute = minute % 60;
            }

            String mHour = "";
            String mMinute = "";
            String mSecond = "";
            if (hour < 10L) {
                mHour = "0" + hour;
            } else {
                mHour = "" + hour;
            }

            if (minute < 10L) {
                mMinute = "0" + minute;
            } else {
                mMinute = "" + minute;
            }

            if (second < 10L) {
                mSecond = "0" + second;
            } else {
                mSecond = "" + second;
            }
            LogUtils.info(TAG, "h:" + mHour + " m:" + mMinute + " s:" + mSecond);
            // Only minutes and seconds are shown, so 3725 seconds displays as "02:05" and the hour
            // part is only logged.
            s = mMinute + ":" + mSecond;

        }

        setLeftTimeView(s);

        // The decrement comes after the display, so each tick shows the value taken from the data
        // before counting down.
        time--;
    }

    /**
     * 取消倒计时
     */
    public void cancelTime(){
        // Safe to call when no countdown is running; the timer is nulled so the timeout branch and
        // later renders see it as stopped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stopping the timer keeps its thread from posting ticks after the screen is gone, and the
        // receiver is unregistered so purchase broadcasts no longer reach this finished activity.
        cancelTime();
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onActionBarBack(){
        // The list is told to refresh before the action bar back button closes the screen.
        sentRefreshTicketListBrordCast();
        super.onActionBarBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode) {
            // The hardware back key is consumed here: it sends the refresh broadcast and finishes;
            // other keys return false without reaching the superclass.
            case KeyEvent.KEYCODE_BACK: {
                sentRefreshTicketListBrordCast();

                this.finish();
                return true;
            }

        }
        return false;

    }

}
