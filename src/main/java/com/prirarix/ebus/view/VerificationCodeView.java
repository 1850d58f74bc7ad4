/*
 * Turns a button into a resend countdown. timer ticks once a second through mHandler, and
 * dealMessage disables the button and shows the seconds left. At zero it re-enables the button
 * with a retry label.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.prirarix.ebus.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeView extends Button {
    private String TAG="VerificationCodeView";
    private Timer timer;
    //倒计时的时长
    private int time=59;

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerificationCodeView(Context context) {
        this(context,null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dealMessage(msg);
        };
    };

    public void timer(){
        // time is not reset here, so a restart in the middle of a count continues from the current
        // value.
        cancelTime();
        timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                LogUtils.info(TAG,"执行了timer");
                Message message=Message.obtain();
                mHandler.sendMessage(message);
            }
        };
        // The first tick fires at once, then one follows every second: the label runs from 59s
        // down to 1s, and the 60th tick re-enables the button.
        timer.schedule(task, 0, 1000);
    }

    private void dealMessage(Message msg) {
        setEnabled(false);
        if(time==0){
            setEnabled(true);
            setText("重新获取");
            time=59;
            cancelTime();
        }else{
            setText(time+"s");
            time--;
        }
    }

    public void cancelTime(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }
}
