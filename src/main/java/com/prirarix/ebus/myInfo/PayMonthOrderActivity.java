/*
 * Shows one unpaid week or month order, looked up by the id in the launching intent, and lets the
 * user pay for it or cancel it. onCreate reads the id, then creates a PayOrderPresenter and asks
 * it to load the order, then binds the views. Results come back through IPayOrderView: refreshUI
 * stores price, id and trade number in orderInfo, which pay later reads to build the PayModle for
 * PayActivity. The exits through dialogs, cancel and back all send ACTION_REFRESH_TICKET_LIST
 * before finishing, so the ticket list reloads.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.RouteAbsentActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.OrderInfo;
import com.prirarix.ebus.modle.netresult.Order;
import com.prirarix.ebus.myInfo.presenter.PayOrderPresenter;
import com.prirarix.ebus.myInfo.view.IPayOrderView;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.util.Utils;
import com.prirarix.ebus.view.MonthOrderTopView;

/**
 * 支付定制订单页面
 */
public class PayMonthOrderActivity extends BaseActivity implements IPayOrderView {

    private String orderId;
    private TextView leftTimeView;
    private PayOrderPresenter presenter;
    private View rootView;
    private View errorView;
    private Dialog dialog;
    /**
     * Filled by refreshUI; pay reads price, orderId and outTradeNo from it.
     */
    private OrderInfo orderInfo;
    public int tag = 0;

    private String activityTag = PayOrderActivity.class.getName();
    /**
     * Plan type codes from the order; only WEEK is tested in rendView.
     */
    private final String WEEK = "1";
    private final String MONTH = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_month_order);
        setTitle(R.string.title_activity_pay_order);
        initIntent();
        init();
        initView();
    }

    private void init() {
        presenter = new PayOrderPresenter(this);
        gainOrderData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("EXTRA_ORDER_ID");


    }

    private void initView() {
        rootView = bindView(R.id.root_view);
        errorView = bindView(R.id.error_net_request);
        View reloadButton = bindView(R.id.reload_button);
        OnClickListener listener = new OnClickListener();
        reloadButton.setOnClickListener(listener);
        leftTimeView = (TextView) bindView(R.id.left_time);
        bindView(R.id.pay_view).setOnClickListener(listener);
        bindView(R.id.cancel_view).setOnClickListener(listener);


    }

    private void gainOrderData() {
        presenter.LoadOrderInfor(orderId);
    }

    @Override
    public void showPayFail(String failReason) {
        Utils.showSingleButtonDialog(this, failReason, "我的车票", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sentRefreshTicketListBrordCast();
                finish();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void showLoading() {
        dialog = UIUtils.showDialog(this);

    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(dialog);
    }


    @Override
    public void refreshUI(Order order) {
        orderInfo = new OrderInfo();
        orderInfo.price = order.getPrice();
        orderInfo.orderId = order.getId();
        orderInfo.outTradeNo = order.getOutTradeNo();
        rendView(order);
        hideErrorNet();
        showRootView();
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
    public void showPayTimeOut() {
        Utils.showSingleButtonDialog(this, "支付已过期,请重新下单", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sentRefreshTicketListBrordCast();
                finish();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void reloadInfo() {
        gainOrderData();
    }

    @Override
    public void setLeftTimeView(String leftTime) {
        // Shows the remaining-time text passed in by the presenter.
        leftTimeView.setText(leftTime);
        
    }

    @Override
    public void cancelSuccess() {
        PayMonthOrderActivity.this.sentRefreshTicketListBrordCast();
        PayMonthOrderActivity.this.finish();
    }

    @Override
    public void routeAbsent() {
        startActivity(new Intent(PayMonthOrderActivity.this,RouteAbsentActivity.class));
    }

    @Override
    public void orderOutOf(String message) {
        Utils.showSingleButtonDialog(this, message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sentRefreshTicketListBrordCast();
                finish();
            }
        });
        Utils.dialog.setCancelable(false);

    }


    private class OnClickListener extends OperateClickListener {

        @Override
        public Context getContext() {
            return PayMonthOrderActivity.this;
        }

        @Override
        public String getTag() {
            return activityTag;
        }

        @Override
        public String getClassName(View v) {
            return null;
        }

        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.reload_button:
                    gainOrderData();
                    break;
                case R.id.cancel_view:
                    presenter.showCancelOrderDialog(orderId);
                    break;
                case R.id.pay_view:
                    pay();
                    break;


            }
        }


    }

    /**
     * 调起支付
     */
    private void pay() {
        // Needs refreshUI to have run so orderInfo is set; the PayModle is typed "office" with tag
        // "1".
        PayModle payModle = new PayModle();
        payModle.type = "office";
        payModle.price = orderInfo.price;
        payModle.orderId = orderInfo.orderId;
        payModle.tag = "1";
        payModle.outTradeNo = orderInfo.outTradeNo;
        gotoPayActivity(payModle);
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
     * 发送刷新票夹列表广播
     */
    @Override
    public void sentRefreshTicketListBrordCast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("ACTION_REFRESH_TICKET_LIST"));
    }

    private void rendView(Order order) {
        /* 票类型*/
        TextView typeView = (TextView) bindView(R.id.plan_type);
        String planType = order.getPlanType();
        if (WEEK.equals(planType)){
            typeView.setText("周票");
        } else {
            typeView.setText("月票");
        }

        /* 价格 */
        String pricePlan = order.getOriginPrice();
        TextView priceTextView = (TextView) bindView(R.id.total_price);
        priceTextView.setText(pricePlan);
        TextView shouldTextView = (TextView) bindView(R.id.should_pay);
        String sprice = order.getShouldPrice();
        shouldTextView.setText(sprice);

        /* 信息 */
        MonthOrderTopView topView = (MonthOrderTopView) bindView(R.id.ruteView);
        topView.setStartTime(order.getStartTime());
        topView.setEndTime(order.getEndTime());
        topView.setStartStation(order.getStartStation());
        topView.setEndStation(order.getEndStation());
        topView.setDateView(order.getOriginalDates());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to cancel its timing work when the screen goes away.
        presenter.cancelTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 returning result 22222 shows the failure dialog; other results are
        // ignored.
        if (requestCode == 100 && resultCode == 22222) {
            showPayFail("购票失败");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActionBarBack() {
        // The refresh is sent before the default back handling closes the screen.
        sentRefreshTicketListBrordCast();
        super.onActionBarBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the refresh, finishes and consumes the key; any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            PayMonthOrderActivity.this.sentRefreshTicketListBrordCast();
            PayMonthOrderActivity.this.finish();
            return true;
        }
        return false;
    }
}
