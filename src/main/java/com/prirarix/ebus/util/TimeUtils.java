/*
 * Counts a Button's text down once a second, then calls CountDown.finish. A worker thread loops
 * while mFlag is false, posting a decrement to the Handler and sleeping one second; the posted
 * code shows "59s", "58s" and so on, setting mFlag when the count reaches 1. The loop then exits
 * and finish runs on the worker thread.
 */
package com.prirarix.ebus.util;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

public class TimeUtils {

	private int mCount = 60;

	private boolean mFlag;

	/**
	 * Bound to the Looper of the thread that builds this object, so construct it on a thread that
	 * has one, such as the main thread; button updates run there.
	 */
	private Handler handler = new Handler();

	private Button button;

	private CountDown mCountDown;



	public interface CountDown {
		void finish();
	}

	public void showTime(View view, CountDown countDown) {
		if (view instanceof Button) {
			this.button = (Button) view;
		}
		this.mCountDown = countDown;
		if (button != null) {
			// The thread can be started once; a second showTime with a Button makes start throw
			// IllegalThreadStateException.
			mThread.start();
		}
	}

	private Thread mThread = new Thread(new Runnable() {
		public void run() {
			while (!mFlag) {
				handler.post(new Runnable() {
					public void run() {
						mCount--;

						button.setText(mCount + "s");

						if (mCount == 1) {
							mFlag = true;
						}
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
            mCountDown.finish();
		}
	});
}
