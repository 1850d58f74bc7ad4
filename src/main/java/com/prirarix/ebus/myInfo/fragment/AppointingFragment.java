/*
 * Shows a booking that is still gathering passengers, with a list of recommended lines below it.
 * onAttach stores the host activity, and onCreateView reads the AppointmentModle and the line list
 * from the arguments, creates an AppointmentPresenter and builds the views. Cancelling goes
 * through a confirm dialog to the presenter. The presenter reports back through the
 * IAppointmentView callbacks, which show or hide a loading dialog and tell the host
 * AppointmentResultActivity to refresh its state.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.myInfo.AppointmentResultActivity;
import com.prirarix.ebus.myInfo.adapter.AppointmentRecommendAdapter;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointRecommendModle;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.myInfo.presenter.AppointmentPresenter;
import com.prirarix.ebus.myInfo.view.IAppointmentView;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息详情页面
 */
public class AppointingFragment extends BaseFragment implements View.OnClickListener, IAppointmentView {

	private String TAG = "AppointingFragment";
	/**
	 * How many more passengers the line still needs; this number appears in the second progress
	 * row.
	 */
	private int num;

	private ArrayList<AppointRecommendModle> modleList;
	/**
	 * Minutes before departure by which the result is announced, taken from getLeftTime.
	 */
	private int time;
	private String id;
	private AppointmentPresenter presenter;
	private Dialog dialog;
	private PullToRefreshListView mPullToRefresh;
	private String states;
	private AppointmentModle modle;
	private View headerView;
	private View emptyView;
	private AppointmentRecommendAdapter adapter;
	private Activity activity;

	//预约订单的状态
	private static final String PROCESS = "10"; //刚提交
	private static final String INTO_LINE = "20"; //处理中
	private static final String SUCCESS = "30"; //成功
	private static final String FAIL = "40"; //不成行
	private static final String CANCEL = "41"; //取消

	/**
	 * initIntent must come first because initView uses the fields it sets. The presenter is built
	 * only after onAttach has supplied activity.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		LogUtils.info(TAG, "onCreateView");
		setContentView(R.layout.fragment_appointting);
		initIntent();
		presenter = new AppointmentPresenter(activity, this);
		initView();
	}

	private void initIntent() {
		Bundle bundle = getArguments();
		// Both the arguments and the EXTAR_APPOINT_DATA model are required here. The
		// EXTAR_APPOINT_LINE list may be absent, and then stays null.
		modle = bundle.getParcelable("EXTAR_APPOINT_DATA");
		num = modle.getNumber();
		id = modle.getId();
		states = modle.getState();
		modleList = bundle.getParcelableArrayList("EXTAR_APPOINT_LINE");
		time = modle.getLeftTime();
	}

	private void initView() {
		mPullToRefresh = bindView(R.id.listView);
		// Pull-to-refresh is turned off, so the widget serves only as a plain list.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		ListView listView = mPullToRefresh.getRefreshableView();
		headerView = LayoutInflater.from(activity).inflate(R.layout.appoint_process_list_header, null);
		AppointmentStatelView stateView = bindView(R.id.appointment);
		// Unlike the charter screen, the progress view shows the model's own state code.
		stateView.setState(states);
		TextView timeTV = bindView(R.id.time);
		timeTV.setText(Html.fromHtml("预约结果最晚<font color='#43c100'>发车前" + time + "分钟</font>通知"));
		TextView cancelTV = bindView(R.id.cancel);
		cancelTV.setOnClickListener(this);
		List<AppointmentStateModle> list = new ArrayList<>();
		AppointmentStateModle modle = new AppointmentStateModle();
		modle.setName("支付成功");
		modle.setColor("0");
		list.add(modle);
		AppointmentStateModle modle2 = new AppointmentStateModle();
		// With num equal to 3, this row says that three more people must join before the line
		// forms.
		modle2.setName("还需" + num + "人加入，方可成线");
		modle2.setColor("3");
		list.add(modle2);
		cancelTV.setVisibility(View.VISIBLE);
		stateView.setAdapter(new AppointmentStateAdapter(getApplicationContext(), list, R.layout.appoint_state_view));
		// The header is added only when a recommendation list was passed in.
		if (modleList != null) {
			listView.addHeaderView(headerView);
		}
		emptyView = LayoutInflater.from(activity).inflate(R.layout.appoint_process_empty_view, null);
		emptyView.findViewById(R.id.goto_appoint).setOnClickListener(this);
		// When the adapter has no rows, the empty view offers a button that leads back to the home
		// screen.
		listView.setEmptyView(emptyView);
		adapter = new AppointmentRecommendAdapter(activity);
		adapter.setList(modleList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the recommendation from the clicked row view's tag; a null tag ignores the
				// click.
				AppointRecommendModle modle = (AppointRecommendModle) view.getTag();
				if (modle != null) {
					gotoRouteDeailActivity(modle);
				}
			}
		});
	}

	private void gotoRouteDeailActivity(AppointRecommendModle modle) {
		// Opens the route detail screen with source tag "4" plus the shift id and dynamic id of
		// the chosen recommendation.
		Intent intent = new Intent(activity, RuteDetailActivity.class);
		intent.putExtra("EXTRA_FROM_TAG", "4");
		intent.putExtra("EXTRA_RUTE_ID", modle.getShiftId());
		intent.putExtra(Const.DYNAMIC_ID, modle.getDynamicId());
		activity.startActivity(intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			showCancelDialog();
			break;
		case R.id.goto_appoint:
			gotoHomeActivity("train", 0);
			break;
		}
	}

	private void showCancelDialog() {
		// The positive button hands the whole model to presenter.cancelAppointment, and the
		// outcome comes back through cancelSuccess or cancelFail.
		UIUtils.showDialogWithTitle(activity, "", "取消预约系统将停止为您规划，确定吗?", "再等等", "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				presenter.cancelAppointment(modle);
			}
		}).show();

	}

	/**
	 * Parses the saved tab list JSON and picks the first tab whose type equals type. For example,
	 * tabs of types bus and train with type "train" give selectIndex 1, and no match leaves it at
	 * 0. The child index is passed on unchanged.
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
			activity.startActivity(intent);
		}
	}

	@Override
	public void showLoading() {
		// Keeps the dialog in the field so that hideLoading can dismiss the same one.
		dialog = UIUtils.showDialog(activity);
	}

	@Override
	public void hideLoading() {
		UIUtils.dismissDialog(dialog);
	}

	@Override
	public void cancelFail() {
		// Both outcomes ask the host AppointmentResultActivity to reload the state, so this
		// fragment must be hosted by that activity; a failure shows a toast first.
		UIUtils.showShortToastInCenter(activity, "预约状态有更新");
		((AppointmentResultActivity) activity).stateChange();
	}

	@Override
	public void cancelSuccess() {
		((AppointmentResultActivity) activity).stateChange();
	}
}
