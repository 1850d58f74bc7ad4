/*
 * Shows the holiday tab page: a banner carousel above two child tabs whose content,
 * HolidayFirstFragment or HolidaySecondFragment, is swapped into frame_layout. onAttach must run
 * before view creation because receiver registration and removal both depend on the stored
 * activity. When the view is built, the arguments bundle holding reservation stations is kept in a
 * field and handed only to the second child, and a local receiver for login-jump broadcasts stays
 * registered until the view is destroyed. Pause and resume are forwarded to the carousel.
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
import com.prirarix.ebus.home.HolidayFirstFragment;
import com.prirarix.ebus.home.HolidaySecondFragment;
import com.prirarix.ebus.loopview.MainPageTurn;
import com.prirarix.ebus.myInfo.DiscountsActivity;
import com.prirarix.ebus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayFragment extends LazyFragment implements View.OnClickListener {
	private static final String OPEND = "10";
	private static final String UNOPEND = "21";

	private TextView t1;
	private TextView t2;
	private MainPageTurn mMainPageTurn;
	private Activity mActivity;
	/**
	 * 页面标识
	 */
	private String activityTag = HolidayFragment.class.getName();
	/**
	 * Forwards a login-jump broadcast only when ACTIVITY_TAG is this fragment's name, restarting
	 * the same intent aimed at the class named in EXTRA_CLASS_NAME.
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

				// Broadcasts tagged for another page are ignored, so several registered fragments
				// can share the action without all reacting.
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

	private Bundle bundle;

	private SettingsManager settingsManager;

	private LocalBroadcastManager broadcastManager;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		LogUtils.info(TAG, "TrainFragment+onCreateViewLazy");
		setContentView(R.layout.fragment_holiday);
		settingsManager = SettingsManager.getInstance();
		fm = getChildFragmentManager();
		initView();
		initBanner();
		registReceiver();
		// The arguments come from FragmentFactory and hold both stations, or are null when none
		// were set; initIndex reads this field, so it must be assigned first.
		bundle = getArguments();
		initIndex();
	}

	/**
	 * Any non-zero childIndex opens the second tab with the station bundle; 0 opens the first tab
	 * and discards the bundle. childIndex is then reset so a later view creation opens the first
	 * tab, and the colour swap keeps the selected tab green.
	 */
	private void initIndex() {
		if (childIndex == 0) {
			bundle=null;
			t1.setTextColor(getResources().getColor(R.color.default_green));
			t2.setTextColor(getResources().getColor(R.color.grey3));
			HolidayFirstFragment fragment = new HolidayFirstFragment();
			fm.beginTransaction()
					.replace(R.id.frame_layout, fragment)
					.commit();
		}else {
			t2.setTextColor(getResources().getColor(R.color.default_green));
			t1.setTextColor(getResources().getColor(R.color.grey3));
			HolidaySecondFragment fragment=new HolidaySecondFragment();
			fragment.setArguments(bundle);
			fm.beginTransaction()
					.replace(R.id.frame_layout, fragment)
					.commit();
		}
		childIndex=0;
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
			// Choosing the first tab drops the stations, so switching back to the second tab
			// afterwards starts it with no arguments.
			bundle=null;
			t1.setTextColor(getResources().getColor(R.color.default_green));
			t2.setTextColor(getResources().getColor(R.color.grey3));
			HolidayFirstFragment fragment = HolidayFirstFragment.newInstance();
			fm.beginTransaction()
					.replace(R.id.frame_layout, fragment)
					.commit();
			break;
		}
		case R.id.second_tab: {
			t2.setTextColor(getResources().getColor(R.color.default_green));
			t1.setTextColor(getResources().getColor(R.color.grey3));
			HolidaySecondFragment.newInstance();
			HolidaySecondFragment fragment = HolidaySecondFragment
					.newInstance();
			// bundle may be null here, either never given or cleared by the first tab.
			fragment.setArguments(bundle);
			fm.beginTransaction()
					.replace(R.id.frame_layout, fragment)
					.commit();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Copies the list into a new one, treating null as empty; mMainPageTurn must already exist, so
	 * this works only after initBanner has run in onCreateViewLazy.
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
		// Skipped when the fragment has no activity, in which case no broadcast manager is stored.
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
	protected void onPauseLazy() {
		super.onPauseLazy();
		LogUtils.info(TAG, "onPauseLazy");
		mMainPageTurn.onPause();
	}

	@Override
	protected void onResumeLazy() {
		LogUtils.info(TAG, "onResumeLazy");
		super.onResumeLazy();
		mMainPageTurn.onResume();
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		mMainPageTurn.onDestory();
		// Uses the same mActivity check as registReceiver before unregistering.
		if (mActivity != null) {
			LogUtils.info(TAG, "返注册");
			broadcastManager.unregisterReceiver(mReceiver);
		}
	}
}
