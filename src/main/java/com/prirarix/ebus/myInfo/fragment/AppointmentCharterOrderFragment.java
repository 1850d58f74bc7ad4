/*
 * Shows a charter order awaiting payment and counts down the time left to pay. The booking comes
 * from the fragment arguments, and its leftTime, in seconds, seeds a java.util.Timer. That timer
 * posts a message every second to a Handler bound to the thread that created the fragment, and
 * dealMessage formats and decrements the count on that thread. When the count runs out, the timer
 * stops and the host, which must be AppointmentCharterResultActivity, is told that payment timed
 * out. Pay opens PayActivity with the order's payment data, cancel asks for confirmation before
 * the host cancels the order, and onDestroy stops the timer.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.myInfo.AppointmentCharterResultActivity;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.myInfo.bean.CharterModle;
import com.prirarix.ebus.myInfo.presenter.AppointCharerOrderFragmentPresenter;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppointmentCharterOrderFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "AppointingFragment";
    private final String activityTag = "AppointmentCharterOrderFragment";
    private Activity activity;
    /**
     * Seconds left to pay. It drops by one per tick and reaches -1 on the tick that reports the
     * timeout.
     */
    private int leftTime;
    private CharterModle modle;

    private Timer timer;
    private TextView leftTimeView;
    private AppointCharerOrderFragmentPresenter presenter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        LogUtils.info(TAG, "onCreateView");

        setContentView(R.layout.fragment_appoint_charter_order);

        Bundle bundle = getArguments();
        if (bundle != null) {
            modle = bundle.getParcelable("EXTAR_APPOINT_DATA");
        }

        // Read before the timer starts, so the first tick already shows the booking's remaining
        // time.
        leftTime = modle.getLeftTime();

        // The timer starts before initView binds leftTimeView. This works because the first tick
        // is only queued on the Handler and is handled after onCreateView returns on that thread.
        timer();
        initView();

    }

    private void initView() {
        AppointmentStatelView appointment = (AppointmentStatelView) bindView(R.id.appointment);
        List<AppointmentStateModle> list = new ArrayList<>();
        AppointmentStateModle appointmentStateModle = new AppointmentStateModle();

        appointmentStateModle.setName("信息填写完成");
        appointmentStateModle.setColor("0");
        list.add(appointmentStateModle);

        AppointmentStateModle appointmentStateModle2 = new AppointmentStateModle();

        appointmentStateModle2.setName("等待支付");
        appointmentStateModle2.setColor("2");
        list.add(appointmentStateModle2);

        AppointmentStateAdapter appointmentStateAdapter = new AppointmentStateAdapter(getApplicationContext(), list, R.layout.appoint_state_view);

        appointment.setAdapter(appointmentStateAdapter);


        TextView startStation = (TextView) bindView(R.id.start_station);
        TextView endStation = (TextView) bindView(R.id.end_station);
        TextView personNumber = (TextView) bindView(R.id.person_number);
        TextView timeView = (TextView) bindView(R.id.time);

        if (modle != null) {
            startStation.setText(modle.getStartName());
            endStation.setText(modle.getEndName());
            // Here the booking time is expected as yyyy-MM-dd HH:mm text; it is parsed to a Date
            // and re-rendered in the Chinese year-month-day pattern.
            String time = DateUtil.dateToStr(DateUtil.getDate(modle.getTime(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日 HH:mm");
            timeView.setText(time + "发车");
            personNumber.setText(modle.getPassenger() + "人乘坐");

        }

        leftTimeView = (TextView) bindView(R.id.left_time);

        View payView = bindView(R.id.pay_view);
        // One OperateClickListener instance serves both the pay and the cancel buttons and tells
        // them apart by view id in execute.
        OnClickListener listener = new OnClickListener();
        payView.setOnClickListener(listener);
        bindView(R.id.cancel_view).setOnClickListener(listener);
    }

    private void timer() {
        timer = new Timer();
        // Fires at once and then every 1000 ms on the Timer's own thread. It only posts an empty
        // message, because views may be touched only from the Handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                mHandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dealMessage(msg);
        }
    };

    /**
     * Turns leftTime into mm:ss text. For example, 125 gives minute 2 and second 5, shown as
     * "02:05". 3725 gives minute 62, which is split into hour 1 and minute 2, yet the display is
     * still "02:05" because the hour goes only to the log.
     */
    private void dealMessage(Message message) {
        String second = "";

        // At zero or below, the timer is cancelled first so no more ticks arrive, the view shows
        // 00:00, and the host activity is told the payment window has closed.
        if (leftTime <= 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            second = "00:00";
            ((AppointmentCharterResultActivity) activity).showPayTimeOut();
        }

        if (leftTime > 0) {
            long hour = 0;
            long minute = leftTime / 60;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
            long second1 = leftTime % 60;
            String hStr, mStr, sStr;
            if (hour < 10) {
                hStr = "0" + hour;
            } else {
                hStr = hour + "";
            }
            if (minute < 10) {
                mStr = "0" + minute;
            } else {
                mStr = minute + "";
            }

            if (second1 < 10) {
                sStr = "0" + second1;
            } else {
                sStr = "" + second1;
            }
            second = mStr + ":" + sStr;

            LogUtils.info(TAG, "h:" + hStr + " m:" + mStr + " s:" + sStr);
        }

        setLeftTimeView(second);
        // Decremented after display, so each tick shows the value from before this step.
        leftTime--;
    }

    /**
     * The null check lets both the timeout path and onDestroy call this, in either order.
     */
    public void cancelTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setLeftTimeView(String second) {
        leftTimeView.setText(second);
    }


    /**
     * Confirms giving up payment: the left button only dismisses the dialog, and the right one
     * asks the host activity to cancel the order.
     */
    public void showCancelOrderDialog() {

        Utils.showButtonDialog(activity, "放弃支付？", "取消", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AppointmentCharterResultActivity) activity).cancelOrder();
            }
        });
        // Making Utils.dialog non-cancelable means a back press or an outside touch will not close
        // it, so one of the two buttons must be chosen.
        Utils.dialog.setCancelable(false);

    }

    /**
     * Adapts this fragment to OperateClickListener. Execute holds the per-view actions, while the
     * overrides return the attached activity as context, this fragment's fixed tag and no class
     * name.
     */
    private class OnClickListener extends OperateClickListener {
        @Override
        public void execute(View v) {
            switch (v.getId()) {

                case R.id.pay_view: {
                    pay();
                    break;
                }
                case R.id.cancel_view: {
                    showCancelOrderDialog();
                    break;
                }
            }
        }

        @Override
        public Context getContext() {
            return activity;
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

    /**
     * Packs the order's price, order id and out-trade number, together with fixed type and tag
     * values, into a PayModle for PayActivity.
     */
    private void pay() {
        PayModle payModle = new PayModle();
        payModle.type = "charter";
        payModle.price = modle.getPrice();
        payModle.orderId = modle.getOrderId();
        payModle.tag = "0";
        payModle.orderTag = "6";
        payModle.outTradeNo = modle.getOutTradeNo();

        gotoPayActivity(payModle);

    }

    private void gotoPayActivity(PayModle modle) {
        Intent i = new Intent(activity, PayActivity.class);
        // The payment data travels to PayActivity as the intent extra "PAY_INFO".
        i.putExtra("PAY_INFO", modle);
        activity.startActivity(i);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goto_appoint) {
            gotoHomeActivity("train", 1);
        }

    }

    /**
     * The first stored tab whose type equals key gives the index, or 0 if none matches. Unlike the
     * failed-booking screen, the current city is left unchanged here.
     */
    private void gotoHomeActivity(String key, int childIndex) {
        if (activity != null) {
            Intent intent = new Intent(activity, HomeActivity.class);

            String json = SettingsManager.getInstance().getTabs();

            int indext = 0;
            List<TabModle> tabs = new Gson().fromJson(json, new TypeToken<List<TabModle>>() {
            }.getType());

            for (int i = 0; i < tabs.size(); i++) {
                if (key.equals(tabs.get(i).getType())) {

                    indext = i;
                    break;
                }
            }
            LogUtils.info(TAG, "www = " + indext);
            intent.putExtra(Const.EXTAR_TAB_INDEX, indext);
            intent.putExtra(Const.EXTRA_CHILD_INDEX, childIndex);
            startActivity(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps ticks from reaching the Handler and updating views after
        // the fragment is gone.
        cancelTime();
    }
}
