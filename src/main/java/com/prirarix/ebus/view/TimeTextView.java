/*
 * Shows a day, hour and minute countdown to a target time, given as epoch milliseconds in a
 * string. setTimes splits the remaining seconds into day, hour and minute fields, rounding up to
 * the next whole minute. timer then starts a java.util.Timer whose background ticks pass through
 * mHandler. dealMessage decrements the fields and updates the three TextViews on the handler's
 * thread. When the count reaches zero and isOrder is "0", a non-cancelable dialog sends local
 * refresh broadcasts and returns to HomeActivity; setActivity must be called first, since the
 * dialog and the navigation both use that activity.
 */
package com.prirarix.ebus.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带时间倒计时功能的控件
 */
public class TimeTextView extends LinearLayout {
    // 时间值
    private long mday, mhour, mmin;
    // 时间文本控件
    private TextView dayView, hourView, minView;
    // 计时器
    Timer timer;
    // 倒计时的目标时间
    private String times;
    // 当更新时间时发送消息
    private Handler mHandler = new Handler() {
        // Handler() binds to the looper of the thread that creates the view, so dealMessage runs
        // there rather than on the Timer thread.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dealMessage(msg);
        }

        ;
    };

    public TimeTextView(Context context) {
        super(context);

        init(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private Context context;

    /**
     * Runs from each constructor. Using this view as root attaches the count_down layout as its
     * children.
     */
    public void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.count_down, this);
        dayView = (TextView) view.findViewById(R.id.day);
        hourView = (TextView) view.findViewById(R.id.hour);
        minView = (TextView) view.findViewById(R.id.min);
    }

    // 标记倒计时是否结束
    private boolean run = false;

    /**
     * Set by setTimes. Only the value "0" makes reaching zero show the dialog.
     */
    private String isOrder;

    /**
     * 设置需要倒计时的时间点
     *
     * @param times 时间
     */
    @SuppressWarnings("deprecation")
    public void setTimes(String times, String isorder) {
        this.times = times;
        this.isOrder = isorder;
        // 当前时间秒值
        long currentTime = System.currentTimeMillis() / 1000;
        // 需要倒计时的时间点秒值
        long theTime = Utils.parseLong(times, 0L) / 1000L;
        // 时间差
        long der = theTime - currentTime;
        LogUtils.info("ContentValues", "times" + times + "---currentTime=" + currentTime + "--der=" + der);
        long seconds = 0;
        // The target is read as milliseconds, and both sides are truncated to whole seconds. A
        // target now or in the past shows 0 0 0 and starts no timer.
        if (der <= 0) {// 小于0代表已发车/已过截止时间
            mday = 0;
            mhour = 0;
            mmin = 0;
        } else {
            // 计算日
            mday = der / (60 * 60 * 24);
            // 计算小时
            mhour = (der - mday * 60 * 60 * 24) / (60 * 60);
            // 计算分钟
            mmin = (der - mday * 60 * 60 * 24 - mhour * 60 * 60) / 60;
            // 计算秒
            seconds = (der - mday * 60 * 60 * 24 - mhour * 60 * 60) % 60;
            // Example: der 3725 gives 0 days, 1 hour, 2 minutes and 5 seconds. The leftover
            // seconds raise the minute to 3, and the first tick comes 5 s later, so the display
            // drops to 2 on a whole-minute boundary. The carries turn 59 min 30 s into the next
            // hour, and turn 23 h into the next day.
            if (seconds > 0) {// 有剩余秒数时分钟向上取整
                mmin += 1;
                if (mmin == 60) {// 进位到小时
                    mmin = 0;
                    mhour += 1;
                    if (mhour == 24) {
                        mhour = 0;
                        mday += 1;
                    }
                }
            }
        }
        Log.d("ContentValues", "times" + times + "---currentTime=" + currentTime);
        // seconds becomes the delay before the first tick. It stays 0 when der is not positive.
        timer(seconds);
    }

    private void timer(long seconds) {
        // Stopping the old timer and dropping queued messages keeps a tick from an earlier
        // setTimes call from decrementing the new values.
        cancelTime();
        mHandler.removeCallbacksAndMessages(null);
        dayView.setText("" + mday);
        hourView.setText("" + mhour);
        minView.setText("" + mmin);
        // Already at zero: the dialog may show, but no timer is scheduled.
        if (mday == 0 && mhour == 0 && mmin == 0) {
            if ("0".equals(isOrder))
                showSingleDialog();
        } else {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.info("ContentValues", "执行了timer");
                    Message message = Message.obtain();
                    mHandler.sendMessage(message);

                }
            };

            long dalayTime = seconds * 1000;
            Log.d("ContentValues", "第一次延迟时间=" + dalayTime);

            timer = new Timer();
            // The first tick comes after the leftover seconds, then one tick follows every minute.
            timer.schedule(task, dalayTime, 60000);
        }

    }

    // 当计时器更新时间时 执行方法
    private void dealMessage(Message msg) {
        // Borrows like a clock: 1 h 0 min becomes 0 h 59 min, and 1 d 0 h 0 min becomes 0 d 23 h
        // 59 min.
        mmin -= 1;
        if (mmin < 0) {

            // 分钟小于0时，置为59
            mmin = 59;
            mhour = mhour - 1;

            if (mhour < 0) {
                // 小时小于0时，置为23
                mhour = 23;
                mday = mday - 1;
            }
        }
        // 讲时间值显示在文本控件上
        dayView.setText("" + mday);
        hourView.setText("" + mhour);
        minView.setText("" + mmin);
        LogUtils.info("ContentValues", "执行了timerdealMessage");
        // 如果时间为倒计时完毕
        if (mday == 0 && mhour == 0 && mmin == 0) {
            if ("0".equals(isOrder))
                showSingleDialog();

            cancelTime();
        }
    }

    public void showSingleDialog() {
        com.prirarix.ebus.util.Utils.showSingleButtonDialog(activity, "该线路众筹结束，去其他地方逛逛吧", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                gotoHomeActivity();
            }
        });
        // The dialog held in Utils.dialog is made non-cancelable, so Back cannot dismiss it and
        // the user must press the button.
        com.prirarix.ebus.util.Utils.dialog.setCancelable(false);
    }

    //重新刷新列表
    private void gotoHomeActivity() {
        // The broadcasts go out through the in-process LocalBroadcastManager before HomeActivity
        // is started.
        sendRefreshHomeActivityBrodcast();

        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity to the front,
        // finishes the activities above it and delivers this intent to it, instead of stacking a
        // new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("HOME_TAB_INDEX", 1);
        activity.startActivity(intent);
    }

    //发送刷新 首页列表广播
    private void sendRefreshHomeActivityBrodcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(new Intent("ACTION_REFRESH_CROW_LIST"));
        localBroadcastManager.sendBroadcast(new Intent("ACTION_REFRESH_SHIFT_LIST"));
    }

    /**
     * Does nothing when no timer is running. Messages already queued on mHandler are not removed
     * here.
     */
    public void cancelTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Resets only the displayed text. The fields and any running timer are untouched, so the next
     * tick shows the old count again.
     */
    public void setContent() {
        dayView.setText("0");
        hourView.setText("0");
        minView.setText("0");
    }

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
