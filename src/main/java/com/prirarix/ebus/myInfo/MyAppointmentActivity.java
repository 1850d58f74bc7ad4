/*
 * Shows the user's appointments in a pull-to-refresh list, and leaves the loading to
 * MyAppointmentPresenter. The presenter reports back through the IMyAppointmentView methods: the
 * loading dialog, the end of a refresh, exactly one of the list, empty or network-error views, and
 * the rows to render. The first load, the reload button and the local Const.ACTION_APPOTION_LIST
 * broadcast all call loadAppointmentList(0), while a pull-down calls loadAppointmentList(1). A row
 * tap opens the carpool or charter result screen with that row's model. The empty view's button
 * opens HomeActivity on the stored tab whose type is "train".
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.myInfo.adapter.MyAppointmentAdapter;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.presenter.MyAppointmentPresenter;
import com.prirarix.ebus.myInfo.view.IMyAppointmentView;
import com.prirarix.ebus.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MyAppointmentActivity extends BaseActivity implements
		IMyAppointmentView, View.OnClickListener {
	
	private PullToRefreshListView mPullToRefresh;
	private MyAppointmentAdapter adapter;
	private MyAppointmentPresenter presenter;
	private View emptyView;
	private Dialog dialog;
	private View errorNet;
	private AppointmentReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.info(TAG, "\u8fdb\u5165\u6211\u7684\u9884\u7ea6");
		setContentView(R.layout.activity_my_appointment);
		setTitle(R.string.title_activity_my_appointment);
		// initView runs before init so the adapter and the three state views exist before the
		// presenter starts its first load.
		initView();
		init();
		// Registered last because the receiver calls the presenter, which init has just created.
		registerReceiver();
	}

	/** 注册广播接收者*/
	private void registerReceiver() {
		// The receiver is local to this app and is unregistered in onDestroy.
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MyAppointmentActivity.this);
		IntentFilter filter = new IntentFilter(Const.ACTION_APPOTION_LIST);
		receiver = new AppointmentReceiver();
		manager.registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Clearing the field after unregistering keeps a second pass from unregistering the same
		// receiver again.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 广播接收者
	 *
	 */
	private class AppointmentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Const.ACTION_APPOTION_LIST.equals(action)) {
				// Uses the same argument as the first load and the reload button; only the
				// pull-down passes 1.
				presenter.loadAppointmentList(0);
			}
		}
	}

	/**
	 * 初始化方法
	 */
	public void init() {
		presenter = new MyAppointmentPresenter(this, this);
		presenter.loadAppointmentList(0);
	}
	/**
	 * 初始化UI 		
	 * 
	 */
	private void initView() {
		emptyView = bindView(R.id.empty_view);
		bindView(R.id.goto_appoint).setOnClickListener(this);
		errorNet = bindView(R.id.error_net_request);
		bindView(R.id.reload_button).setOnClickListener(this);
		mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
		/* 下拉更新 */
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current time goes in as whole seconds since the epoch, as a string, along
				// with the pattern the last-updated label should be formatted with.
				String label = DateUtil.formatDate("" + System.currentTimeMillis()/1000, new String("yyyy-MM-dd HH:mm:ss"));
				mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				presenter.loadAppointmentList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		
		ListView listView = mPullToRefresh.getRefreshableView();
		adapter = new MyAppointmentAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		// A ColorDrawable with no color set is transparent, so pressed rows show no highlight.
		listView.setSelector(new ColorDrawable());
		
		mPullToRefresh.setOnItemClickListener((parent, view, position, id) -> {
			// Depends on the adapter storing each row's AppointmentModle as the row view's tag.
			AppointmentModle modle = (AppointmentModle) view.getTag();
			String type = modle.getType();
			// Any type other than Const.CARPOOL, null included, opens the charter result screen.
			if(Const.CARPOOL.equals(type)) {
				gotoAppointResultActivity(modle);
			} else {
				gotoAppointCharterResult(modle);
			}
		});
	}
	
	/** 到包车结果页面 */
	private void gotoAppointCharterResult(AppointmentModle modle) {
		Intent intent = new Intent(this, AppointmentCharterResultActivity.class);
		intent.putExtra(Const.EXTAR_APPOINT_MODLE, modle);
		startActivity(intent);
	}
	
	/** 到拼车结果页面 */
	private void gotoAppointResultActivity(AppointmentModle modle) {
		Intent intent = new Intent(this, AppointmentResultActivity.class);
		intent.putExtra(Const.EXTAR_APPOINT_MODLE, modle);
		startActivity(intent);
	}

	@Override
	public void showLoading() {
		// Skips the dialog while the activity is finishing, since a dialog can't be shown on a
		// window that is going away.
		if(!isFinishing()) {
			dialog = UIUtils.showDialog(this);
		}
	}

	@Override
	public void hideLoading() {
		// Matches showLoading: nothing is dismissed once the activity is finishing.
		if(!isFinishing()) {
			UIUtils.dismissDialog(dialog);
		}
	}
	
	@Override
	public void refreshComplete() {
		mPullToRefresh.onRefreshComplete();
	}

	/**
	 * The three show*View methods each leave exactly one of the list, the empty view and the error
	 * view visible.
	 */
	@Override
	public void showErrorView() {
		mPullToRefresh.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorNet.setVisibility(View.VISIBLE);
	}

	@Override
	public void showEmptyView() {
		mPullToRefresh.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		errorNet.setVisibility(View.GONE);
	}

	@Override
	public void showRootView() {
		mPullToRefresh.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		errorNet.setVisibility(View.GONE);
	}
	
	@Override
	public void rendarUI(List<AppointmentModle> modles) {
		// Replaces the adapter's whole list rather than appending, so a pull-down refresh shows
		// only the new result.
		adapter.setList(modles);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 重新加载数据 */
		case R.id.reload_button:
			presenter.loadAppointmentList(0);
			break;
		
		case R.id.goto_appoint:
			// Asks for the tab whose type is "train" and child page 1 inside it.
			gotoHomeActivity("train", 1);
			break;
		default:
			break;
		}
	}
	
	/** 
	 * 去火车票界面
	 * @param type 目标标签类型
	 * @param childIndex 目标标签内的子页面
	 */
	private void gotoHomeActivity(String type, int childIndex) {
		Intent intent = new Intent(this, HomeActivity.class);
		String listJson = SettingsManager.getInstance().getTabs();
		Gson gson = new Gson();
		// The stored tab JSON must parse to a non-empty-safe list, because the loop below calls
		// size() on the result.
		List<TabModle> list = gson.fromJson(listJson, new TypeToken<List<TabModle>>(){}.getType());
		// Stays 0 when no tab type matches, so HomeActivity then opens on the first tab. For
		// example, tabs [bus, train] give 1.
		int www = 0;
		for(int i = 0; i<list.size(); i++) {
			if(type.equals(list.get(i).getType())) {
				www = i;
				break;
			}
		}
		LogUtils.info(TAG, "www = " + www);
		intent.putExtra(Const.EXTAR_TAB_INDEX, www);
		intent.putExtra(Const.EXTRA_CHILD_INDEX, childIndex);
		startActivity(intent);
	}

}
