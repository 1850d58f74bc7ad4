/*
 * Shows the payment-failure screen ("支付结果") for the PayModle passed in the "PAY_INFO" extra. It
 * offers two ways on from here. The pay button reopens the order page chosen by the model's
 * orderTag. The other button opens the appointment list for "charter" payments and the ticket list
 * for everything else. initIntent must run before initView, because initView reads payModle.type
 * to set the button label. One CartListener handles both clicks by dispatching on the view id.
 */
package com.prirarix.ebus.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myInfo.AppointmentCharterResultActivity;
import com.prirarix.ebus.myInfo.CrowdOrderActivity;
import com.prirarix.ebus.myInfo.MyAppointmentActivity;
import com.prirarix.ebus.myInfo.PayMonthOrderActivity;
import com.prirarix.ebus.myInfo.PayOrderActivity;
import com.prirarix.ebus.myticket.MyTicketActivity;

public class PayFailActivity extends BaseActivity {

    /**
     * Filled by initIntent from the "PAY_INFO" parcelable extra; gotoPayActivity does nothing
     * while it is null.
     */
    private PayModle payModle;

    private TextView ticketView;
    private View payView;
    /**
     * Copied from payModle.type in initView; the value "charter" switches both the label and the
     * destination of the show_ticket button.
     */
    private String payType;

    /**
     * Returned by CartListener.getTag as the tag for its click handling.
     */
    private String activityTag = PayFailActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fail);
        setTitle("支付结果");
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        payModle = intent.getParcelableExtra("PAY_INFO");
    }


    private void initView() {
        ticketView = (TextView) bindView(R.id.show_ticket);
        payView = bindView(R.id.pay);
        CartListener listener = new CartListener();
        ticketView.setOnClickListener(listener);
        payView.setOnClickListener(listener);

        // Any type other than "charter", including null, takes the else branch and shows the
        // tickets label, because the comparison is made on the literal.
        this.payType = payModle.type;
        if ("charter".equals(this.payType)) {
            ticketView.setText("我的预约");
        } else {
            ticketView.setText("我的车票");
        }
    }

    /**
     * Also leaves this screen open, because finish() is not called here.
     */
    private void gotoMyAppointActivity() {
        Intent intent = new Intent(PayFailActivity.this, MyAppointmentActivity.class);
        startActivity(intent);
    }

    /**
     * Routes on orderTag: "1" opens the crowd order, "0" the online mall order, "6" the business
     * charter result, and any other value, including null, the monthly order. For example,
     * orderTag "6" with orderId "A1" opens AppointmentCharterResultActivity with appointment id
     * "A1".
     */
    private void gotoPayActivity() {
        if (payModle != null) {
            String orderTag = payModle.orderTag;
            if ("1".equals(orderTag)) {
                //众筹包车
                gotoPayCrowdActivity(payModle.orderId);
            } else if ("0".equals(orderTag)) {
                //网上商城
                gotoPayOrderActivity(payModle.orderId);
            } else if ("6".equals(orderTag)) {
                //公务包车
                gotoAppointCharterResult(payModle.orderId);
            }else {
                //包月单
                gotoPayMonthOrderActivity(payModle.orderId);
            }
        }

    }

    private void gotoPayMonthOrderActivity(String ordderId) {
        Intent intent = new Intent(PayFailActivity.this, PayMonthOrderActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", ordderId);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the other order destinations it does not call finish(), so this failure screen stays
     * on the back stack beneath the charter result.
     */
    private void gotoAppointCharterResult(String appointId){
        Intent intent = new Intent(PayFailActivity.this, AppointmentCharterResultActivity.class);
        intent.putExtra(Const.EXTAR_APPOINT_ID, appointId);
        intent.putExtra(Const.EXTRA_APPOINT_RESUTE, "60");
        startActivity(intent);
    }

    private void gotoPayOrderActivity(String orderId) {
        Intent intent = new Intent(PayFailActivity.this, PayOrderActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        startActivity(intent);
        finish();
    }

    private void gotoPayCrowdActivity(String orderId) {
        Intent intent = new Intent(PayFailActivity.this, CrowdOrderActivity.class);
        intent.putExtra("crowdfund_order_id", orderId);
        intent.putExtra("EXTRA_IS_ORDER", true);
        startActivity(intent);
        finish();
    }

    /**
     * Calls finish(), so going back from the ticket list skips this screen.
     */
    private void gotoMyTicketActivity() {
        Intent intent = new Intent(PayFailActivity.this, MyTicketActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * One instance is shared by the pay and show_ticket views; execute branches on v.getId() and
     * ignores any other id.
     */
    private class CartListener extends OperateClickListener {

        @Override
        public void execute(View v) {
            int id = v.getId();
            if (id == R.id.pay) {// 去支付
                gotoPayActivity();

            } else if (id == R.id.show_ticket) { //查看车票、 预约
                if ("charter".equals(payType)) {  //预约
                    gotoMyAppointActivity();
                } else {
                    gotoMyTicketActivity();
                }
            }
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
        public Context getContext() {
            return PayFailActivity.this;
        }

    }

}
