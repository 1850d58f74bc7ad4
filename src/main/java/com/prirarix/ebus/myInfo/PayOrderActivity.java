/*
 * Shows one unpaid order, identified by the order id passed in the launching intent, and lets the
 * user pay for it or cancel it. A PayOrderPresenter does the loading and cancelling and reports
 * back through the IPayOrderView methods here. Those methods switch between the error and content
 * views, fill in the order details and update the remaining-time text. refreshUI stores the price,
 * id and trade number in orderInfo, and pay() later packs them into a PayModle for PayActivity.
 * Every path here that closes the screen, back presses included, first sends a local
 * ACTION_REFRESH_TICKET_LIST broadcast so ticket lists can reload.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.prirarix.ebus.view.OrderRouteView;

import java.util.List;

public class PayOrderActivity extends BaseActivity implements IPayOrderView {
    /**
     * Read once from the EXTRA_ORDER_ID extra and used for every load and for cancelling; it is
     * null if the extra is absent.
     */
    private String orderId;
    private View errorView;
    private View rootView;
    private PayOrderPresenter presenter;
    private TextView leftTimeView;
    /**
     * Built only in refreshUI, so it stays null until the first successful load, and pay() reads
     * it.
     */
    private OrderInfo orderInfo;
    /**
     * Fully qualified class name, handed to the click listener as its tag.
     */
    private String activityTag = PayOrderActivity.class.getName();
    /**
     * Holds the loading dialog from showLoading so that hideLoading dismisses that same dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        setTitle(R.string.title_activity_pay_order);
        // initIntent must run before init, because init starts the first load with orderId.
        initIntent();
        init();
        initView();
    }

    private void init() {
        presenter = new PayOrderPresenter(this);
        gainOrderData();
    }

    private void initIntent() {
        orderId = getIntent().getStringExtra("EXTRA_ORDER_ID");
    }

    private void initView() {
        rootView = bindView(R.id.root_view);
        errorView = bindView(R.id.error_net_request);
        View reloadView = bindView(R.id.reload_button);
        // A single listener instance serves the reload, pay and cancel views and picks the action
        // by view id in execute.
        OnClickListener listener = new OnClickListener();
        reloadView.setOnClickListener(listener);

        leftTimeView = (TextView) bindView(R.id.left_time);

        View payView = bindView(R.id.pay_view);
        payView.setOnClickListener(listener);
        View cancel = bindView(R.id.cancel_view);
        cancel.setOnClickListener(listener);
    }

    /**
     * Sends the three button clicks by view id, using the activity for its context and the
     * activity's tag.
     */
    private class OnClickListener extends OperateClickListener {

        @Override
        public Context getContext() {
            return PayOrderActivity.this;
        }

        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.reload_button:
                    gainOrderData();
                    break;
                case R.id.pay_view:
                    pay();
                    break;
                case R.id.cancel_view:
                    // Only the order id is passed here; the confirmation dialog belongs to the
                    // presenter.
                    presenter.showCancelOrderDialog(orderId);
                    break;
            }
        }

        @Override
        public String getTag() {
            return activityTag;
        }

        @Override
        public String getClassName(View view) {
            return null;
        }
    }

    private void gainOrderData() {
        presenter.LoadOrderInfor(orderId);
    }

    @Override
    public void showPayFail(String msg) {
        Utils.showSingleButtonDialog(this,
                msg, "我的车票", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sentRefreshTicketListBrordCast();
                        finish();
                    }
                });
        // Made non-cancelable after it is shown, so back or outside taps cannot dismiss it. The
        // only way out is the button, which broadcasts the refresh and finishes.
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
        // Each reload replaces orderInfo with a fresh object that carries just the three fields
        // pay() needs.
        orderInfo = new OrderInfo();
        orderInfo.price = order.getPrice();
        orderInfo.orderId = order.getId();
        orderInfo.outTradeNo = order.getOutTradeNo();
        // The details are filled in before the error view is hidden and the content view is made
        // visible.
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
        Utils.showSingleButtonDialog(this,
                "支付已过期,请重新下单", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
    public void setLeftTimeView(String msg) {
        leftTimeView.setText(msg);
    }

    @Override
    public void cancelSuccess() {
        sentRefreshTicketListBrordCast();
        this.finish();
    }

    @Override
    public void routeAbsent() {
        Intent intent = new Intent(this, RouteAbsentActivity.class);
        startActivity(intent);
    }

    @Override
    public void orderOutOf(String des) {
        // Uses the same one-button, non-cancelable pattern as showPayTimeOut, but the message
        // comes from the caller.
        Utils.showSingleButtonDialog(this,
                des, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sentRefreshTicketListBrordCast();
                        finish();
                    }
                });
        Utils.dialog.setCancelable(false);
    }

    private void pay() {
        PayModle modle = new PayModle();
        // type "office", tag "1" and orderTag "0" are fixed for every payment started from this
        // screen. The price, order id and trade number come from the last loaded order.
        modle.type = "office";
        modle.price = orderInfo.price;
        modle.orderId = orderInfo.orderId;
        modle.tag = "1";
        modle.outTradeNo = orderInfo.outTradeNo;
        modle.orderTag = "0";
        gotoPayActivity(modle);
    }

    private void gotoPayActivity(PayModle modle) {
        Intent intent = new Intent(this, PayActivity.class);
        // PayModle goes in as an intent extra, so it has to be Serializable or Parcelable.
        intent.putExtra("PAY_INFO", modle);
        startActivity(intent);
    }

    @Override
    public void sentRefreshTicketListBrordCast() {
        // Sent as a local broadcast, so only receivers registered with this app's
        // LocalBroadcastManager get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_REFRESH_TICKET_LIST"));
    }

    private void rendView(Order order) {
        TextView ticketNum = (TextView) bindView(R.id.ticket_num);
        ticketNum.setText(order.getNumber());

        TextView totalPrice = (TextView) bindView(R.id.total_price);
        TextView realPrice = (TextView) bindView(R.id.real_price);
        View couponArea = bindView(R.id.coupon_area);

        totalPrice.setText(order.getOriginPrice());
        String discountPrice = order.getDiscountPrice();

        // The coupon row appears only for a non-empty discount other than the string "0". For
        // example, "5" shows it, while "" or "0" hides it.
        if (!TextUtils.isEmpty(discountPrice) && !"0".equals(discountPrice)) {
            couponArea.setVisibility(View.VISIBLE);
            TextView disPriceView = (TextView) bindView(R.id.discount_price);
            disPriceView.setText(order.getDiscountPriceStr());
        } else {
            couponArea.setVisibility(View.GONE);
        }

        OrderRouteView routeView = (OrderRouteView) bindView(R.id.ruteView);
        routeView.setStartStation(order.getStartStation());
        routeView.setEndStation(order.getEndStation());
        routeView.setStartTime(order.getStartTime());
        routeView.setEndTime(order.getEndTime());
        List<String> dates = order.getDates();
        // Dates are applied only when the list has at least one entry; otherwise the route view
        // keeps what it already showed.
        if (dates != null && dates.size() > 0)
            routeView.setDateView(dates);
        realPrice.setText(order.getShouldPrice());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter to cancel its timer when the screen is destroyed.
        presenter.cancelTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 combined with result code 22222 shows the failure dialog; all
        // other results pass through.
        if (requestCode == 100 && resultCode == 22222) {
            showPayFail("购票失败");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActionBarBack() {
        sentRefreshTicketListBrordCast();
        super.onActionBarBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the list refresh is broadcast and the activity finishes. Any
        // other key returns false, so this method does not handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sentRefreshTicketListBrordCast();
            finish();
            return true;
        }
        return false;
    }
}
