/*
 * Shows the main home tab: a banner carousel over two child tabs, LineFragment for routes and
 * CrowdFragment for the crowd list, swapped into frame_layout by the child fragment manager.
 * onAttach stores the activity first; onCreateViewLazy then binds the tabs, fills the carousel
 * from the inherited banners, registers a local login-jump receiver and opens the child page
 * picked by childIndex. Pause and resume are passed on to the carousel, and view destruction calls
 * its onDestory and removes the receiver.
 */
package com.prirarix.ebus.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.fragment.LazyFragment;
import com.draronia.ablib.types.ADData;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.CrowdFragment;
import com.prirarix.ebus.home.LineFragment;
import com.prirarix.ebus.loopview.MainPageTurn;
import com.prirarix.ebus.myInfo.DiscountsActivity;
import com.prirarix.ebus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends LazyFragment implements View.OnClickListener {
	private static final String OPEND = "10";
	private static final String UNOPEND = "21";

	private TextView t1;
	private TextView t2;

	private MainPageTurn mMainPageTurn;
	private Activity mActivity;
	/**
	 * 页面标识
	 */
	private String activityTag = MainFragment.class.getName();
	/**
	 * Forwards a login-jump broadcast only when ACTIVITY_TAG is this fragment's name, reusing the
	 * incoming intent retargeted to EXTRA_CLASS_NAME.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "接收到广播了");
			String action = intent.getAction();

			if ("ACTION_LOGIN_JUMP".equals(action)) {
				// 接收发出指定的广播
				String tag = intent.getStringExtra("ACTIVITY_TAG");
				Log.d(TAG, "接受到的tag = " + tag);

				// Broadcasts meant for other pages are skipped, so several fragments can listen
				// for the same action.
				if (activityTag.equals(tag)) {
					String className = intent.getStringExtra("EXTRA_CLASS_NAME");
					Log.d(TAG, "登录页面" + className);
					if (className != null) {
						// 更改跳转页面唯一标识
						if (className.equals(DiscountsActivity.class.getName())) {
							intent.putExtra(Const.DISCOUNT_SELECTOR_TAG, "0");
						}
						intent.setClassName(getActivity(), className);
						startActivity(intent);
					}
				}
			}
		}
	};
	private FragmentManager fm;
	
	private SettingsManager settingsManager;

	private LocalBroadcastManager broadcastManager;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		LogUtils.info(TAG, "MainFragment+onCreateViewLazy");
		setContentView(R.layout.fragment_main);
		settingsManager = SettingsManager.getInstance();
		fm = getChildFragmentManager();
		// initView must run before the child selection below, since onClick(t2) recolours t1 and
		// t2.
		initView();
		// initBanner creates mMainPageTurn and fills it from the inherited banners field.
		initBanner();
		registReceiver();
		// The routes page is the default child; the tab colours are left as the layout sets them.
		// childIndex 1 (the crowd list, asked for on the way home from PreheatActivity) opens the
		// second tab instead; it is reset so a later view creation opens the default again.
		if (childIndex == 1) {
			// Going through onClick also turns the second tab green, which the default branch does
			// not do for the first tab.
			onClick(t2);
		} else {
		LineFragment fragment = new LineFragment();
		fm.beginTransaction().replace(R.id.frame_layout, fragment).commit();
		}
		childIndex = 0;
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		mMainPageTurn.onPause();
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		mMainPageTurn.onResume();
	}
	
	private void initView() {
		t1 = (TextView) bindView(R.id.first_tab);
		t2 = (TextView) bindView(R.id.second_tab);
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
	}
	
	private void initBanner() {
		View view = bindView(R.id.main_page_turn_panel);
		mMainPageTurn = new MainPageTurn(getActivity(), view);
		refreshBanner(banners);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.first_tab: {
			t1.setTextColor(getResources().getColor(R.color.default_green));
			t2.setTextColor(getResources().getColor(R.color.grey3));
			// Each click builds a new child and replaces whatever is in frame_layout, even if that
			// tab is already showing.
			LineFragment fragment = LineFragment.newInstance();
			fm.beginTransaction().replace(R.id.frame_layout, fragment)
					.commit();
			break;
		}
		case R.id.second_tab: {
			t2.setTextColor(getResources().getColor(R.color.default_green));
			t1.setTextColor(getResources().getColor(R.color.grey3));
			CrowdFragment crowdFragment = CrowdFragment.newInstance();
			fm.beginTransaction().replace(R.id.frame_layout, crowdFragment).commit();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Copies the list into a fresh one with null treated as empty, then rebuilds the carousel; it
	 * needs mMainPageTurn, so it works only after initBanner.
	 */
	public void refreshBanner(List<ADData> list) {
		List<ADData> temp = new ArrayList<ADData>();
		if (list != null) {
			for (ADData data : list) {
				temp.add(data);
			}
		}
		mMainPageTurn.onCreate(temp);
	}
	
	/**
	 * 注册广播
	 */
	private void registReceiver() {
		// With no attached activity nothing is registered and broadcastManager stays unset.
		if (mActivity != null) {
			LogUtils.info(TAG, "注册了");
			broadcastManager = LocalBroadcastManager
					.getInstance(mActivity);
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTION_LOGIN_JUMP");
			broadcastManager.registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		mMainPageTurn.onDestory();
		// Same mActivity check as registReceiver before unregistering.
		if (mActivity != null) {
			LogUtils.info(TAG, "返注册");
			broadcastManager.unregisterReceiver(mReceiver);
		}
	}
}
