/*
 * Shows a cancelled booking with its route and departure time, plus a button to book again.
 * onCreateView reads the AppointmentModle from the arguments before building the views. The button
 * stores the booking's city in SettingsManager and then opens HomeActivity on the matching tab,
 * with the booking's start and end stations attached as extras.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约取消详情页面
 */
public class AppointmentCancelFragment extends BaseFragment {

	private String TAG = "AppointmentCancelFragment";

	private AppointmentModle appointmentModle;

	//预约订单的状态
	private static final String PROCESS = "10"; //刚提交
	private static final String INTO_LINE = "20"; //处理中
	private static final String SUCCESS = "30"; //成功
	private static final String FAIL = "40"; //不成行
	private static final String CANCEL = "41"; //取消

	private Activity activity;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_appoint_cancel);
		Bundle bundle = getArguments();
		// initView and the click handler read appointmentModle directly, so both the arguments and
		// this parcelable must be present.
		appointmentModle = bundle.getParcelable("EXTAR_APPOINT_DATA");
		initView();
	}

	private void initView() {

		AppointmentStatelView stateView = bindView(R.id.state_view);
		// The state is fixed to CANCEL, and the second row says the refund goes back by the
		// original payment route.
		stateView.setState(CANCEL);
		List<AppointmentStateModle> list = new ArrayList<>();
		AppointmentStateModle modle = new AppointmentStateModle();
		modle.setName("支付成功");
		modle.setColor("0");
		list.add(modle);
		AppointmentStateModle modle1 = new AppointmentStateModle();
		modle1.setName("预约取消，退款将原路返还");
		modle1.setColor("2");
		list.add(modle1);
		// Uses the activity saved in onAttach as the adapter's context.
		stateView.setAdapter(new AppointmentStateAdapter(activity, list, R.layout.appoint_state_view));
		TextView startStationTV = bindView(R.id.start_station);
		TextView endStationTV = bindView(R.id.end_station);
		TextView timeTV = bindView(R.id.time);
		bindView(R.id.goto_appoint).setOnClickListener(new OnClickListener());
		startStationTV.setText(appointmentModle.getStartStation());
		endStationTV.setText(appointmentModle.getEndStation());
		timeTV.setText(DateUtil.parseUTC(appointmentModle.getTime(), "yyyy年MM月dd日 HH:mm") + "发车");

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Handles only the goto_appoint button; clicks from any other view id are ignored.
	 */
	private class OnClickListener extends OperateClickListener {

		@Override
		public void execute(View view) {
			switch (view.getId()) {
			case R.id.goto_appoint:
				String city = appointmentModle.getCity();
				// strip the trailing "市" suffix when present
				int cityEnd = city.indexOf("市");
				// indexOf finds the first 市, so everything from it onward is dropped. For example,
				// "苏州市" becomes "苏州", and a name without 市 is kept whole.
				String ss = cityEnd >= 0 ? city.substring(0, cityEnd) : city;
				SettingsManager settings = SettingsManager.getInstance();
				// The stripped name is written to both city settings.
				settings.setCitySp(ss);
				settings.setCity(ss);
				// Line tag "4" opens the holiday tab and any other tag opens the train tab; both
				// use child index 1.
				if ("4".equals(appointmentModle.getLineTagId())) {
					gotoHomeActivity("holiday", 1);
				} else {
					gotoHomeActivity("train", 1);
				}
				break;
			}
		}

		/**
		 * Supplies the stored activity, this fragment's simple class name and TAG to
		 * OperateClickListener.
		 */
		@Override
		public Context getContext() {
			return activity;
		}

		@Override
		public String getClassName(View view) {
			return AppointmentCancelFragment.class.getSimpleName();
		}

		@Override
		public String getTag() {
			return TAG;
		}
	}

	/**
	 * Chooses the tab index the same way AppointingFragment does, falling back to 0 when no tab
	 * type matches.
	 */
	private void gotoHomeActivity(String type, int index) {
		if (activity != null) {
			Intent intent = new Intent(activity, HomeActivity.class);
			String tabsStr = SettingsManager.getInstance().getTabs();
			int selectIndex = 0;
			Gson gson = new Gson();
			List<TabModle> list = gson.fromJson(tabsStr, new TypeToken<List<TabModle>>() {
			}.getType());
			for (int i = 0; i < list.size(); i++) {
				String cType = list.get(i).getType();
				if (type.equals(cType)) {
					selectIndex = i;
					break;
				}
			}
			LogUtils.info(TAG, "www = " + selectIndex);
			intent.putExtra(Const.EXTAR_TAB_INDEX, selectIndex);
			intent.putExtra(Const.EXTRA_CHILD_INDEX, index);
			// The start station carries only its id and name, while the end station also carries
			// latitude and longitude.
			AppointStationModle startModle = new AppointStationModle();
			startModle.id = appointmentModle.getOriginSiteId();
			startModle.name = appointmentModle.getStartStation();
			AppointStationModle endModle = new AppointStationModle();
			endModle.name = appointmentModle.getEndStation();
			endModle.id = appointmentModle.getTerminalSiteId();
			endModle.latitude = appointmentModle.getLatitude();
			endModle.longitude = appointmentModle.getLongitude();
			intent.putExtra(Const.EXTRA_APPOINT_START, startModle);
			intent.putExtra(Const.EXTRA_APPOINT_END, endModle);
			// Started through the fragment's own startActivity rather than through the stored
			// activity.
			startActivity(intent);
		}
	}
}
