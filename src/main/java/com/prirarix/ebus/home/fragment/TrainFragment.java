/*
 * On creation the fragment binds the two tabs, starts the banner, registers for ACTION_LOGIN_JUMP
 * and reads its arguments into bundle. initIndex then picks the starting tab from childIndex. Tab
 * clicks replace the child in frame_layout through the child FragmentManager and recolour both
 * labels. bundle is only handed to the second tab's fragment and is dropped once the first tab is
 * shown. A login-jump broadcast carrying this fragment's tag is retargeted at the class it names
 * and started as an activity.
 */
package com.prirarix.ebus.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.prirarix.ebus.home.TrainFirstFragment;
import com.prirarix.ebus.home.TrainSecondFragment;
import com.prirarix.ebus.loopview.MainPageTurn;
import com.prirarix.ebus.myInfo.DiscountsActivity;
import com.prirarix.ebus.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Swaps two tab fragments into frame_layout, shows a banner, and forwards login-jump broadcasts
 * tagged with this fragment's name.
 */
public class TrainFragment extends LazyFragment implements View.OnClickListener {

	/**
	 * Fragment取得管理
	 */
	private FragmentManager fm;
	/**
	 * 第一个导航的TextView
	 */
	private TextView t1;
	/**
	 * 第二个导航的TextView
	 */
	private TextView t2;
	private static final String UNOPEND="21";
	private static final String OPEND ="10";


	private Activity mActivity;

	private SettingsManager settingsManager;
	
	private MainPageTurn mMainPageTurn;
	private String activityTag = TrainFragment.class.getName();
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d(TAG ,"接收到广播了");
			// 跳转登陆回来
			if ("ACTION_LOGIN_JUMP".equals(intent.getAction())) {
				String tag = intent.getStringExtra("ACTIVITY_TAG");
				Log.d(TAG ,"接受到的tag = "+tag);
				if (activityTag.equals(tag)) {
					String className = intent.getStringExtra("EXTRA_CLASS_NAME");
                    Log.d(TAG ,"登录页面"+className);

					// A missing class name leaves nothing started. Otherwise the received intent
					// itself is reused: its extras are kept, setClassName points it at the named
					// activity, and DISCOUNT_SELECTOR_TAG is set to "0" when that activity is
					// DiscountsActivity.
					if (className != null) {
						if(className.equals(DiscountsActivity.class.getName())){
							intent.putExtra(Const.DISCOUNT_SELECTOR_TAG, "0");
						}
						intent.setClassName(getActivity(), className);
						startActivity(intent);
					}
				}
			} 
		}

	};
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		LogUtils.info(TAG ,"TrainFragment+onCreateViewLazy");
		setContentView(R.layout.fragment_bus);
		settingsManager = SettingsManager.getInstance();
		// A child manager keeps the tab fragments inside this fragment's own view.
		fm = getChildFragmentManager();
		initView();
		initBanner();
		registReceiver();
		 // bundle must be read before initIndex, because the second tab receives it as arguments.
		 bundle = getArguments();
		initIndex();
	}


	private void initIndex() {
		Fragment firstFragment;
		// A childIndex of 0 opens the first tab and clears bundle; any other value opens the
		// second tab with bundle as its arguments.
		if (childIndex == 0) {
			bundle=null;
			t1.setTextColor(getResources().getColor(R.color.default_green));
			t2.setTextColor(getResources().getColor(R.color.grey3));
			firstFragment = new TrainFirstFragment();
		} else {
			t2.setTextColor(getResources().getColor(R.color.default_green));
			t1.setTextColor(getResources().getColor(R.color.grey3));
			firstFragment = new TrainSecondFragment();
			firstFragment.setArguments(bundle);
		}
		// Reset to 0, so another initIndex call opens the first tab unless childIndex has changed
		// in the meantime.
		childIndex =0;
		fm.beginTransaction().replace(R.id.frame_layout, firstFragment).commit();
	}


	private void initView() {
		t1 = (TextView) bindView(R.id.first_tab);
		t2 = (TextView) bindView(R.id.second_tab);
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
	}

	

	private void initBanner() {
		View mainPageSwitchPanel = bindView(R.id.main_page_turn_panel);
		mMainPageTurn = new MainPageTurn(getActivity(), mainPageSwitchPanel);
		refreshBanner(banners);
	}

	    @Override
	    public void onClick(View v) {
	    	switch (v.getId()) {
		case R.id.first_tab:
	        // Clearing bundle means a later second-tab click passes null arguments. For example,
	        // opened with arguments, second tab, first tab, second tab: only the first second-tab
	        // fragment gets them.
	        bundle=null;
	        t1.setTextColor(getResources().getColor(R.color.default_green));
	        t2.setTextColor(getResources().getColor(R.color.grey3));
	        
	        TrainFirstFragment firstFragment = TrainFirstFragment.newInstance();
			fm.beginTransaction().replace(R.id.frame_layout, firstFragment).commit();
			break;
		case R.id.second_tab:
	        t2.setTextColor(getResources().getColor(R.color.default_green));
	        t1.setTextColor(getResources().getColor(R.color.grey3));
			TrainSecondFragment secondFragment = TrainSecondFragment.newInstance();
			 secondFragment.setArguments(bundle);
			fm.beginTransaction().replace(R.id.frame_layout, secondFragment).commit();
			  
			break;
		default:
			break;
		}
	    }

	/**
	 * 刷新banner
	 */
	public void refreshBanner(List<ADData> ads) {
		// A null ads list still gives the banner an empty list.
		List<ADData> list = new ArrayList<ADData>();
		if (ads != null) {
			for (ADData ad : ads) {
				list.add(ad);
			}
		}
		mMainPageTurn.onCreate(list);
	}



	private void registReceiver() {
		// Registration is skipped when the fragment is not attached, and broadcastManager then
		// stays null.
		if(mActivity!=null){
			LogUtils.info(TAG ,"注册了");
			broadcastManager = LocalBroadcastManager.getInstance(mActivity);
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTION_LOGIN_JUMP");
			broadcastManager.registerReceiver(mReceiver, filter);
		}
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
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
	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		mMainPageTurn.onDestory();
		// Unregistration uses the same mActivity check as registration.
		if(mActivity!=null){
			LogUtils.info(TAG ,"返注册");
			broadcastManager.unregisterReceiver(mReceiver);
		}
	}

	private Bundle bundle;
}
