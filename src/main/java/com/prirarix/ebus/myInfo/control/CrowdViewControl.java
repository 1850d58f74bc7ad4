/*
 * Drives the crowdfunding status section of a screen from one CrowdModle. The constructor looks up
 * the views, then renders at once by dispatching on the model's status code to one of three
 * display methods. These methods share the model and views, setting the status label, a 0–100
 * progress bar, the current and total counts and the deadline view. cancelTimer lets the owner
 * stop the deadline view's timing when it is done.
 */
package com.prirarix.ebus.myInfo.control;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.myInfo.bean.CrowdModle;
import com.prirarix.ebus.view.CustomProgressBar;
import com.prirarix.ebus.view.TimeTextView;

public class CrowdViewControl {
	
	public final String TAG = "CrowdfundingViewControl";
	/**
	 * Status codes compared as strings in showView; any other value only logs and leaves the views
	 * untouched.
	 */
	public static final String CROWDFUNDING = "10";
	public static final String CROWDFUNDING_SUCCESS = "20";
	public static final String CROWDFUNDING_ERROR = "30";
	
	private CrowdModle modle;
	private final TextView crowdfundingstatus;
	private final TextView numberView;
	private final TextView totalView;
	private final TextView leftDesc;
	private final TimeTextView deadlineView;
	private final CustomProgressBar progressBar;
	private final View confrimView;

	private Activity context;
	private View rootView;

	public CrowdViewControl(Activity context, View rootView, CrowdModle modle) {
		this.context = context;
		this.rootView = rootView;
		this.modle = modle;

		// Views are found through the Activity, so the current content view must contain these ids
		// or the casts and later calls fail.
		crowdfundingstatus = (TextView) context.findViewById(R.id.crowdfund_status);
		progressBar = (CustomProgressBar) context.findViewById(R.id.progress_bar);
		numberView = (TextView) context.findViewById(R.id.now_number);
		totalView = (TextView) context.findViewById(R.id.total_number);
		leftDesc = (TextView) context.findViewById(R.id.left_desc);
		deadlineView = (TimeTextView) context.findViewById(R.id.deadline);

		// The deadline view receives the Activity before any setTimes or setContent call reaches
		// it.
		deadlineView.setActivity(context);

		confrimView = context.findViewById(R.id.confrim_view);

		// Rendering happens inside the constructor, so the model must already hold its status,
		// counts and deadline.
		showView(modle.getStatus(), modle.isOrder());
	}

	/**
	 * Switching on a String throws NullPointerException when crowdfundingStatus is null, so
	 * callers must pass a non-null code.
	 */
	public void showView(String crowdfundingStatus, String isOrder) {
		switch (crowdfundingStatus) {
		case CROWDFUNDING:
			showCrowdfunding(isOrder);
			break;
		case CROWDFUNDING_SUCCESS:
			showCrowdfundingSuccess();
			break;
		case CROWDFUNDING_ERROR:
			showCorwdfundingError();
			break;
		default:
			Log.d(TAG, "状态值传递错误");
			break;
		}
	}

	private void showCrowdfundingSuccess() {

		crowdfundingstatus.setText("众筹成功");
		progressBar.setProgress(100);
		// Counts that fail to parse fall back to 0; the (int) casts below truncate, so "12.7"
		// shows as 12.
		double nowNumberInt = Utils.parseDouble(modle.getNowNumber(), 0);
		double totalNumberInt = Utils.parseDouble(modle.getTotalNumber(), 0);
		numberView.setText((int) nowNumberInt + "");
		totalView.setText((int) totalNumberInt + "");
		leftDesc.setText("请您耐心等待发车通知");
		deadlineView.setVisibility(View.GONE);
	}

	private void showCrowdfunding(String isOrder) {

		crowdfundingstatus.setText("众筹中");

		double nowNumberInt = Utils.parseDouble(modle.getNowNumber(), 0);
		double totalNumberInt = Utils.parseDouble(modle.getTotalNumber(), 0);

		if(totalNumberInt > 0){
			
			// Percent of target reached, truncated by the cast: 15 of 20 gives 75; 25 of 20 gives
			// 125, which is capped to 100 below.
			double temp = (nowNumberInt / totalNumberInt) * 100;
			int progress = (int) (temp);
			if(progress > 100){
				progress = 100;
				
			}
			progressBar.setProgress(progress);
			
		}else{
			progressBar.setProgress(0);
			Log.d(TAG, "总人数数据为0,数据有误");
		}
		 
		numberView.setText((int) nowNumberInt + "");
		totalView.setText((int) totalNumberInt + "");
		leftDesc.setText("还剩余:");

		deadlineView.setVisibility(View.VISIBLE);

		// The deadline view gets the raw deadline and the isOrder flag; the string form is only
		// logged.
		deadlineView.setTimes(modle.getDeadline(), isOrder);
		Log.d(TAG, "截止时间" + modle.getDeadlineStr());
	}

	private void showCorwdfundingError() {
		crowdfundingstatus.setText("众筹失败");

		double nowNumberInt = Utils.parseDouble(modle.getNowNumber(), 0);
		double totalNumberInt = Utils.parseDouble(modle.getTotalNumber(), 0);

		if(totalNumberInt > 0){
			// 6 of 20 gives 30, so the bar shows how far the campaign got before it failed.
			double temp = (nowNumberInt / totalNumberInt) * 100;
			int progress = (int) (temp);
			progressBar.setProgress(progress);
		}else{
			progressBar.setProgress(0);
			Log.d(TAG, "总人数数据为0,数据有误");
		}
		 

		numberView.setText((int) nowNumberInt + "");
		totalView.setText((int) totalNumberInt + "");
		leftDesc.setText("还剩余:");

		deadlineView.setVisibility(View.VISIBLE);
		// The view stays visible but shows fixed content from setContent instead of timing a
		// deadline.
		deadlineView.setContent();
	}

	/**
	 * Delegates to the deadline view; this class holds no timer of its own.
	 */
	public void cancelTimer() {
		deadlineView.cancelTime();
	}
}
