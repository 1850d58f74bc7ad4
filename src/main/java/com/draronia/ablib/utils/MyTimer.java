/*
 * Repeats one Runnable through a Handler. start drops any pending run and posts the inner task
 * after the period; the inner task runs the user task and then posts itself again, so runs
 * continue until pause or cancel removes it. The period defaults to 3000 ms, and a new value
 * applies from the next posting. start throws unless both a task and a handler are present.
 */
package com.draronia.ablib.utils;

import android.os.Handler;
import android.util.Log;

public class MyTimer {
    private long mProid = 3000;
    private boolean isAutoRoll = true;
    private Handler mHandler;
    private Runnable mTask;

    public MyTimer(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void addTask(Runnable task) {
        this.mTask = task;
    }

    public void start() {
        if (!isAvailable()) {
            throw new RuntimeException("运行时异常");
        }
        // Removing the pending post first means repeated start calls never stack two chains of
        // posts.
        clear();
        Log.d("MyTimer", "start");
        execTaskSchedule();
    }

    private void clear() {
        mHandler.removeCallbacks(mInnerTask);
    }

    Runnable mInnerTask = new Runnable() {
        @Override
        public void run() {
            mTask.run();
            execTaskSchedule();
        }
    };

    public boolean isAvailable() {
        return mTask != null && mHandler != null;
    }

    public void setProid(long proid) {
        this.mProid = proid;
    }

    public void pause() {
        mHandler.removeCallbacks(mInnerTask);
    }

    private void execTaskSchedule() {
        mHandler.postDelayed(mInnerTask, mProid);
    }

    public void resume() {
        if (mTask != null || mHandler != null) {
            start();
        }
    }

    public void cancel() {
        pause();
        mTask = null;
        mHandler = null;
    }
}
