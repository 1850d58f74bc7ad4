/*
 * Lets the user buy a crowdfunded ticket for one line, whose id arrives in the launching intent.
 * onCreate registers a local receiver, binds the views and asks a PaymentPresenter to load the
 * line; results come back through the IPaymentView methods this class implements. Pressing pay
 * sends lineId and the price saved by renderRouteView to presenter.createOrder. A price of "0"
 * then looks up the related shift, and its result picks a pay-success screen; any other price
 * opens PayActivity. A local ACTION_BUY_CROWD_TICKRT broadcast reloads the data, and onDestroy
 * cancels the crowd timer and removes the receiver.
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
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.netresult.RelationShift;
import com.prirarix.ebus.modle.netresult.RelationShiftResult;
import com.prirarix.ebus.myInfo.bean.CrowdModle;
import com.prirarix.ebus.myInfo.bean.ShiftModle;
import com.prirarix.ebus.myInfo.control.CrowdViewControl;
import com.prirarix.ebus.myInfo.presenter.PaymentPresenter;
import com.prirarix.ebus.myInfo.view.IPaymentView;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.pay.PaySuccessActivity;
import com.prirarix.ebus.pay.PaySuccessNoBackActivity;
import com.prirarix.ebus.task.RelationShiftTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.view.RouteView;
import com.prirarix.ebus.web.WebActivity;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * 购买 众筹票
 */
public class PayCrowdActivity extends BaseActivity implements IPaymentView {
    private View rootView;
    private View errorView;
    private View emptyView;
    private String lineId;
    private PaymentPresenter paymentPresenter;
    private Dialog dialog;
    private TextView priceView;
    private TextView oldPriceView;
    private TextView ticketNum;
    private RouteView routeView;
    /**
     * Set by refreshUI and used in the stockless dialog text, so it holds the day count from the
     * most recent load.
     */
    private String preSoldDays;
    /**
     * Raw price of the last loaded shift, saved by renderRouteView and sent with the order when
     * pay is pressed.
     */
    private String price;
    private RefreshBroadcastReceiver refreshBroadcastReceiver;

    /**
     * Rebuilt on every refreshUI; onDestroy cancels its timer.
     */
    private CrowdViewControl crowdViewControl;

    /**
     * Only a message whose arg1 is 1 reloads the line; any other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.arg1) {
                initData();
            }
        }
    };
    /**
     * Returned by ClickListener.getTag.
     */
    private String activityTag = PayCrowdActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_crowdfunding);
        registerReceiver();
        setTitle(R.string.title_activity_payment);
        initIntent();
        initView();
        initData();
    }

    /**
     * A LocalBroadcastManager receiver, as PayActivity sends the action locally. Every registration
     * here must be matched by the unregisterReceiver call in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_BUY_CROWD_TICKRT");
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBroadcastReceiver, intentFilter);
    }

    /**
     * lineId serves as the shift id for loading the detail, creating the order and looking up the
     * related shift.
     */
    private void initIntent() {
        Intent intent = getIntent();
        lineId = intent.getStringExtra("crowdfunding_line_id");
    }


    private void initView() {
        errorView = bindView(R.id.error_net_request);
        View reloadButton = bindView(R.id.reload_button);
        rootView = bindView(R.id.root_view);
        emptyView = bindView(R.id.crowdfunging_line_empty);
        routeView = (RouteView) bindView(R.id.ruteView);
        routeView.setOutDate(false);
        routeView.setPriceAreaViewVisibility(View.GONE);
        View rules = bindView(R.id.crowdfunding_rules);
        ClickListener listener = new ClickListener();
        rules.setOnClickListener(listener);
        bindView(R.id.pay).setOnClickListener(listener);
        reloadButton.setOnClickListener(listener);
        bindView(R.id.confrim_view).setOnClickListener(listener);
        priceView = (TextView) bindView(R.id.crowd_price);
        oldPriceView = (TextView) bindView(R.id.crowd_old_price);
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ticketNum = (TextView) bindView(R.id.ticket_num);
    }

    /**
     * A new presenter is made on each call (first load, reload button, broadcast), and the pay
     * click uses whichever was made last.
     */
    private void initData() {
        paymentPresenter = new PaymentPresenter(this);
        paymentPresenter.loadCrowdfundingLineDetail(lineId);
    }


    @Override
    public void refreshUI(ShiftModle shiftModle) {
        preSoldDays = shiftModle.getPreSoldDays();
        renderRouteView(shiftModle);
        renderCrowdStatusView(shiftModle);
    }

    private void renderRouteView(ShiftModle shiftModle) {
        this.price = shiftModle.getPrice();
        routeView.setStartStation(shiftModle.getStartStation());
        routeView.setEndStation(shiftModle.getEndStation());
        routeView.setPrice(shiftModle.getPriceStr());
        routeView.setNumberView(shiftModle.getNumbers());
        routeView.setStartTime(shiftModle.getStartTime());
        routeView.setEndTime(shiftModle.getEndTime());
        priceView.setText(shiftModle.getPriceStr());
        // Both prices are parsed as ints with 0 as the fallback, and the struck-through old price
        // shows only when the original is higher. For example, origin "30" and price "25" show it,
        // while "25" and "25" hide it.
        if (Utils.parseInt(shiftModle.getOriginPrice(), 0) <= Utils.parseInt(shiftModle.getPrice(), 0)) {
            oldPriceView.setVisibility(View.GONE);
        } else {
            oldPriceView.setVisibility(View.VISIBLE);
            oldPriceView.setText(shiftModle.getOldPriceStr());
        }
        // The presold day count is shown as a ticket count, e.g. "5" becomes "(5张)".
        ticketNum.setText("(" + shiftModle.getPreSoldDays() + "张)");
    }

    @NonNull
    private CrowdModle renderCrowdStatusView(ShiftModle shiftModle) {
        CrowdModle crowdModle = new CrowdModle();
        crowdModle.setDayNumber(shiftModle.getPreSoldDays());
        crowdModle.setStatus(shiftModle.getCrowdStatus());
        crowdModle.setNowNumber(shiftModle.getSoldSeats());
        crowdModle.setTotalNumber(shiftModle.getSuccessNumber());
        crowdModle.setDeadline(shiftModle.getCrowdTimeEnd());
        crowdViewControl = new CrowdViewControl(this, rootView, crowdModle);
        return crowdModle;
    }


    @Override
    public void showToast(String message) {
        UIUtils.showShortToastInCenter(getApplicationContext(), message);
    }

    @Override
    public void showLoading() {
        // Each call replaces the stored dialog, so hideLoading dismisses only the most recent one.
        dialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(dialog);
    }


    @Override
    public void showErrorNet() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorNet() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void showCrowdfundingFailView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCrowdfundingFailView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showStocklessDialog() {
        // "取消" only closes the dialog, while "好的" refreshes and returns to the home screen.
        com.prirarix.ebus.util.Utils.showButtonDialog(this,
                "前" + preSoldDays + "天班次已无车票，请等待我们加开班次", "取消", "好的"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoHomeActivity();
                    }
                });
        // Works on the dialog held in the static Utils.dialog, taken to be the one just shown, so
        // the back key cannot dismiss it.
        com.prirarix.ebus.util.Utils.dialog.setCancelable(false);
    }

    @Override
    public void showSingleDialog(String title) {
        com.prirarix.ebus.util.Utils.showSingleButtonDialog(this, title, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                gotoHomeActivity();
            }
        });

    }

    @Override
    public void createOrderSuccess(PayModle payModle) {
        String price = payModle.price;
        if (!TextUtils.isEmpty(price) && "0".equals(price)) {
            getBackShift(lineId);
        } else {
            gotoPayActivity(payModle);
        }
    }

    /**
     * Runs a RelationShiftTask for the given shift; RelationShiftTaskListener receives the result.
     */
    private void getBackShift(String shiftId) {
        RelationShiftTaskListener listener = new RelationShiftTaskListener();
        RelationShiftTask crowdShiftTask = new RelationShiftTask(listener, RelationShiftResult.class);
        crowdShiftTask.setShiftId(shiftId);
        crowdShiftTask.execute();
    }

    private void gotoPaySuccessNoBackActivity() {
        Intent intent = new Intent(this, PaySuccessNoBackActivity.class);
        startActivity(intent);
    }

    private class RelationShiftTaskListener implements TaskListener<RelationShiftResult> {


        @Override
        public void onTaskStart(TaskListener<RelationShiftResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<RelationShiftResult> taskListener, RelationShiftResult relationShiftResult, Exception e) {

            if (ExceptionTools.isNetError(e)) {
                return;
            }

            if (relationShiftResult != null) {
                if (relationShiftResult.isSuccess()) {
                    RelationShift relationShift = relationShiftResult.data;
                    String shiftTag;
                    String ids;
                    if (lineId.equals(relationShift.getBackShiftId())) {
                        shiftTag = "BackShift";
                        ids = relationShift.getGoShiftId();
                    } else {
                        shiftTag = "GoShift";
                        ids = relationShift.getBackShiftId();
                    }
                    gotoPaySuccessActivity(shiftTag, ids);

                } else {
                    gotoPaySuccessNoBackActivity();
                }
            }
        }
    }

    /**
     * Passes the leg type tag and the other leg's id under the Const keys that PaySuccessActivity
     * reads.
     */
    private void gotoPaySuccessActivity(String shiftType, String shiftId) {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra(Const.BACK_SHIFT_TAG, shiftType);
        intent.putExtra(Const.EXTAR_SHIFT_ID, shiftId);
        intent.putExtras(intent);
        startActivity(intent);
    }

    @Override
    public void cityChange() {
        com.prirarix.ebus.util.Utils.showSingleButtonDialog(this, "城市数据有更新", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                gotoHomeActivity();
            }
        });
        com.prirarix.ebus.util.Utils.dialog.setCancelable(false);
    }

    /**
     * The refresh broadcasts go out first so the home lists reload. CLEAR_TOP with SINGLE_TOP
     * brings an existing HomeActivity to the front with tab index 1 instead of stacking a new one.
     */
    private void gotoHomeActivity() {
        sendRefreshHomeActivityBrodcast();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("HOME_TAB_INDEX", 1);
        startActivity(intent);
    }

    /**
     * 发送刷新首页的广播
     */
    private void sendRefreshHomeActivityBrodcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("ACTION_REFRESH_CROW_LIST"));
        localBroadcastManager.sendBroadcast(new Intent("ACTION_REFRESH_SHIFT_LIST"));
    }

    /**
     * 跳转支付页面
     */
    private void gotoPayActivity(PayModle payModle) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("PAY_INFO", payModle);
        startActivity(intent);
    }

    /**
     * Picks one of two rule-page addresses by Config.DEBUG and passes it with a fixed title to
     * WebActivity.
     */
    private void gotoWebView() {
        Intent intent = new Intent(this, WebActivity.class);
        String url;
        if (Config.DEBUG) {
            url = "http://client-test.busapp.example/assets/html/crowd/office/crowd.html";
        } else {
            url = "http://client.busapp.example/assets/html/crowd/office/crowd.html";
        }
        Log.d(TAG, url);
        intent.putExtra("web_url", url);
        intent.putExtra("title", "众筹须知");
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (crowdViewControl != null) {
            crowdViewControl.cancelTimer();
        }
        if (refreshBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBroadcastReceiver);
        }
    }

    /**
     * Handles only the action registered in registerReceiver.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_BUY_CROWD_TICKRT":
                    Message message = new Message();
                    message.arg1 = 1;
                    // handleMessage is called directly rather than through sendMessage. So
                    // initData runs synchronously inside onReceive, which LocalBroadcastManager
                    // calls on the main thread.
                    handler.handleMessage(message);
                    break;
            }

        }
    }

    /**
     * OperateClickListener calls execute for each click; getTag and getContext give it this
     * activity's tag and context.
     */
    public class ClickListener extends OperateClickListener {
        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.reload_button:
                    initData();
                    break;
                case R.id.confrim_view:
                    gotoHomeActivity();
                    break;
                case R.id.crowdfunding_rules:
                    gotoWebView();
                    break;
                case R.id.pay:
                    // The order is typed "crowd.office" and carries this line's id and the price
                    // of the last loaded shift.
                    ConfrimOrderTaskParam confrimOrderTaskParam = new ConfrimOrderTaskParam();
                    confrimOrderTaskParam.type = "crowd.office";
                    confrimOrderTaskParam.shiftId = lineId;
                    confrimOrderTaskParam.price = price;
                    paymentPresenter.createOrder(confrimOrderTaskParam);
                    break;
            }
        }

        @Override
        public String getClassName(View view) {
            return null;
        }

        @Override
        public Context getContext() {
            return PayCrowdActivity.this;
        }

        @Override
        public String getTag() {
            return activityTag;
        }


    }


}
