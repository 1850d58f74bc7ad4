/*
 * Shows a charter order that is still waiting for a vehicle. onAttach keeps the host activity, and
 * onCreateView reads the CharterModle from the fragment arguments and fills the progress view and
 * trip details from it. Taps go through one OperateClickListener subclass, which either opens a
 * dialog with the scene image or asks the user to confirm cancelling; a confirmed cancel is handed
 * to the host AppointmentCharterResultActivity.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myInfo.AppointmentCharterResultActivity;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.myInfo.bean.CharterModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AppointingCharterFragment extends BaseFragment {

	private String TAG = "AppointingFragment";
	/**
	 * Filled from the "EXTAR_APPOINT_DATA" argument, and stays null when the fragment has no
	 * arguments.
	 */
	private CharterModle modle;

	//包车订单的状态
	private static final String PROCESS = "10"; //刚提交
	private static final String INTO_LINE = "20"; //处理中
	private static final String SUCCESS = "30"; //成功
	private static final String FAIL = "40"; //不成行
	private static final String CANCEL = "41"; //取消

	private Activity activity;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		LogUtils.info(TAG, "onCreateView");
		setContentView(R.layout.fragment_appointting_charter);
		// initIntent must run before initView, because initView reads modle to fill the text
		// fields.
		initIntent();
		initView();
	}

	private void initIntent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			modle = bundle.getParcelable("EXTAR_APPOINT_DATA");
		}
	}

	private void initView() {
		OnClickListener listener = new OnClickListener();
		AppointmentStatelView stateView = bindView(R.id.state_view);
		// The progress view is always set to PROCESS here, whatever state the model holds.
		stateView.setState(PROCESS);
		TextView waitTimeView = bindView(R.id.wait_time);
		TextView cancelTV = bindView(R.id.cancel);
		cancelTV.setOnClickListener(listener);
		List<AppointmentStateModle> list = new ArrayList<>();
		// This local modle shadows the field, which is why the trip details below go through
		// this.modle.
		AppointmentStateModle modle = new AppointmentStateModle();
		modle.setName("支付成功");
		modle.setColor("0");
		list.add(modle);
		AppointmentStateModle modle2 = new AppointmentStateModle();
		modle2.setName("正在准备车辆");
		modle2.setColor("3");
		list.add(modle2);
		cancelTV.setVisibility(View.VISIBLE);
		stateView.setAdapter(new AppointmentStateAdapter(getApplicationContext(), list, R.layout.appoint_state_view));
		TextView startStationTV = bindView(R.id.start_station);
		TextView endStationTV = bindView(R.id.end_station);
		TextView personNumberTV = bindView(R.id.person_number);
		TextView boardingTV = bindView(R.id.boarding);
		View imageView = bindView(R.id.panoramic);
		cancelTV.setOnClickListener(listener);
		imageView.setOnClickListener(listener);
		TextView timeTV = bindView(R.id.time);
		// Without a model the labels keep their layout text, and only the cancel and image
		// listeners are active.
		if (this.modle != null) {
			waitTimeView.setText(Html.fromHtml("预约等待<font color='#43c100'>" + this.modle.getLatestNotifyMinute() + "分钟</font>"));
			startStationTV.setText(this.modle.getStartName());
			endStationTV.setText(this.modle.getEndName());
			// The departure time is formatted by DateUtil.parseUTC with a year-month-day
			// hour:minute pattern before the departure suffix is appended.
			timeTV.setText(DateUtil.parseUTC(this.modle.getTime(), "yyyy年MM月dd日 HH:mm") + "发车");
			personNumberTV.setText(this.modle.getPassenger() + "人乘坐");
			boardingTV.setText("上车地点:" + this.modle.getBoardingLocation());
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

	}

	private void showImageView() {
		// Builds the dialog on the activity stored by onAttach, so this only works while the
		// fragment is attached.
		Dialog dialog = new Dialog(activity, R.style.edit_AlertDialog_style);
		dialog.setContentView(R.layout.image_view);
		ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view);
		View close = dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// With an empty image URL nothing is loaded and the ImageView keeps what the layout gives
		// it. Otherwise Picasso shows the scene drawable while the image loads and again if
		// loading fails.
		if (!TextUtils.isEmpty(modle.getImageUrl())) {
			Picasso.with(activity).load(modle.getImageUrl()).placeholder(R.drawable.ic_real_scene).error(R.drawable.ic_real_scene).into(imageView);
		}
		dialog.setCancelable(true);
		dialog.show();
	}

	public class OnClickListener extends OperateClickListener {

		@Override
		public void execute(View view) {
			switch (view.getId()) {
			case R.id.cancel:
				showCancelDialog();
				break;
			case R.id.panoramic:
				showImageView();
				break;
			}
		}

		/**
		 * The negative button only closes the dialog. The positive one casts the host to
		 * AppointmentCharterResultActivity and calls its cancel, so this fragment must be hosted
		 * by that activity or a ClassCastException follows.
		 */
		private void showCancelDialog() {
			UIUtils.showDialogWithTitle(activity, "", "指派车辆之前，暂不收取手续费，确定取消吗？", "再等等", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((AppointmentCharterResultActivity) activity).cancel();
				}
			}).show();
		}

		@Override
		public Context getContext() {
			return null;
		}

		@Override
		public String getClassName(View v) {
			return null;
		}

		@Override
		public String getTag() {
			return null;
		}
	}
}
