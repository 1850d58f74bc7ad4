/*
 * Runs the "My" profile screen. It shows either the logged-in or the logged-out header from
 * SettingsManager's login state, and loads the profile through MyInfoPresenter only when logged
 * in. Local broadcasts rerun that choice on login and logout, hide the message badge, or update
 * the city name. The menu rows share one OperateClickListener subclass that navigates by view id.
 * The presenter calls back through the IMyInfoView methods to show the name and photo, the loading
 * dialog, the root view and the unread-message count. That count is both drawn as a badge and
 * rebroadcast as ACTION_NEWS_NUM.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.login.LoginActivity;
import com.prirarix.ebus.myInfo.bean.UserInfo;
import com.prirarix.ebus.myInfo.presenter.MyInfoPresenter;
import com.prirarix.ebus.myInfo.view.IMyInfoView;
import com.prirarix.ebus.myticket.MyTicketActivity;
import com.prirarix.ebus.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的
 * 
 */
public class MyInfoActivity extends BaseActivity implements IMyInfoView {

	/**
	 * Kept from registReceiver so onDestroy can unregister through the same manager.
	 */
	private LocalBroadcastManager manager;
	private View rootView;
	private View btnLogin;
	private View myTicket;
	private TextView cityNameView;
	private RoundImageView photoView;
	private TextView nameView;
	private TextView messageView;
	private View logOutView;
	private Dialog mDialog;
	private MyInfoPresenter mPresenter;
	/**
	 * Both login and logout rerun init, which picks the header panel again and, when logged in,
	 * reloads the profile.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("ACTION_LOGIN_IN".equals(intent.getAction())) {
				init();
			} else if ("ACTION_GONE_NEWS_ICON".equals(intent.getAction())) {
				messageView.setVisibility(View.GONE);
			} else if ("ACTION_LOGIN_OUT".equals(intent.getAction())) {
				init();
			} else if ("ACTION_CITY_CHANGE".equals(intent.getAction())) {
				// Reads SettingsManager.getCity() here, while initView fills the same view from
				// getCitySp().
				cityNameView.setText(SettingsManager.getInstance().getCity());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initView();
		init();
		registReceiver();
	}

	private void init() {
		// A new presenter is built on every call, so each broadcast-driven init replaces the one
		// the logout button uses.
		mPresenter = new MyInfoPresenter(this);
		if (SettingsManager.getInstance().isLogin()) {
			showLoginedPanel();
			mPresenter.loadMyInfo();
		} else {
			showUnLoginPanel();
		}
	}

	/**
	 * 显示已经登录面板
	 */
	private void showLoginedPanel() {
		bindView(R.id.loginPanel).setVisibility(View.VISIBLE);
		bindView(R.id.unLoginPanel).setVisibility(View.GONE);
	}

	/**
	 * 显示未登录面板
	 */
	private void showUnLoginPanel() {
		bindView(R.id.loginPanel).setVisibility(View.GONE);
		bindView(R.id.unLoginPanel).setVisibility(View.VISIBLE);
	}

	/**
	 * 注册广播
	 */
	private void registReceiver() {
		manager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_LOGIN_IN");
		filter.addAction("ACTION_GONE_NEWS_ICON");
		filter.addAction("ACTION_LOGIN_OUT");
		filter.addAction("ACTION_CITY_CHANGE");
		// Registered after initView because the receiver writes to messageView and cityNameView.
		manager.registerReceiver(mReceiver, filter);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Shown and hidden by the presenter through showRootView and hideRootView.
		rootView = bindView(R.id.root);
		// 未登录时头部栏
		btnLogin = bindView(R.id.unLoginPanel);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToLogin();
			}
		});

		// 返回
		View btnBack = bindView(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onActionBarBack();
			}
		});
		// One listener serves the city, ticket, news, feedback and collection rows; execute and
		// getClassName map the same ids.
		ClickListener listener = new ClickListener();

		// 我的门票栏
		myTicket = bindView(R.id.my_ticket_view);
		myTicket.setOnClickListener(listener);

		// 消息
		bindView(R.id.news_view).setOnClickListener(listener);

		// 意见反馈
		bindView(R.id.feedback_view).setOnClickListener(listener);

		// 设置
		bindView(R.id.setting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSettingActivit();
			}
		});

		// 城市选择
		bindView(R.id.city).setOnClickListener(listener);
		cityNameView = (TextView) bindView(R.id.city_name);
		String cityName = SettingsManager.getInstance().getCitySp();
		cityNameView.setText(cityName);

		photoView = (RoundImageView) bindView(R.id.photo);
		nameView = (TextView) bindView(R.id.name);
		messageView = (TextView) bindView(R.id.message_num);

		logOutView = bindView(R.id.logout);
		logOutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header goes back to logged-out only when init runs again, for example on an
				// ACTION_LOGIN_OUT broadcast.
				mPresenter.logOut();
			}
		});

		// 收藏
		bindView(R.id.collection_view).setOnClickListener(listener);

	}

	/**
	 * 点击收藏时调用
	 */
	private void gotoCollectionActivity() {
		startActivity(new Intent(this, CollectionActivity.class));
	}

	/**
	 * 城市选择时调用
	 */
	private void gotoChooseCityActivity() {
		startActivity(new Intent(this, ChooseCityActivity.class));
	}

	/**
	 * 点击消息时调用
	 */
	private void gotoNewsActivity() {
		startActivity(new Intent(this, NewsActivity.class));
	}

	/**
	 * 点击意见反馈时调用
	 */
	private void gotoFeedBackActivity() {
		startActivity(new Intent(this, FeedBackActivity.class));
	}

	private void goToMyTicket() {
		startActivity(new Intent(this, MyTicketActivity.class));
	}

	/**
	 * 点击设置时调用
	 */
	private void gotoSettingActivit() {
		Intent intent = new Intent(MyInfoActivity.this, SettingActivity.class);
		startActivity(intent);
	}

	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// The login screen is started for a result with request code 1000.
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with a non-null intent is acted on. That intent is retargeted to the
		// class named in its EXTRA_CLASS_NAME extra and started.
		if (1 == requestCode) {
			if (data != null) {
				data.setClassName(this, data.getStringExtra("EXTRA_CLASS_NAME")); // 目标类
				startActivity(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mReceiver) {
			// manager is set in registReceiver during onCreate, so it is available here.
			manager.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Shared click handler for the menu rows. execute navigates by view id. getClassName gives the
	 * target activity's class name for the same ids and null for any other id.
	 */
	private class ClickListener extends OperateClickListener {

		@Override
		public void execute(View v) {
			switch (v.getId()) {
			case R.id.city:
				gotoChooseCityActivity();
				break;
			case R.id.collection_view: // 收藏
				gotoCollectionActivity();
				break;
			case R.id.feedback_view:
				gotoFeedBackActivity();
				break;
			case R.id.my_ticket_view:
				// Only the ticket row also records an analytics event before navigating.
				MobclickAgent.onEvent(MyInfoActivity.this, "myinfo_tickets_onclick");
				goToMyTicket();
				break;
			case R.id.news_view: // 消息
				gotoNewsActivity();
				break;
			default:
				break;
			}
		}

		@Override
		public Context getContext() {
			return MyInfoActivity.this;
		}

		@Override
		public String getClassName(View v) {
			switch (v.getId()) {
			case R.id.city:
				return ChooseCityActivity.class.getName();
			case R.id.collection_view: // 收藏
				return CollectionActivity.class.getName();
			case R.id.feedback_view:
				return FeedBackActivity.class.getName();
			case R.id.my_ticket_view:
				return MyTicketActivity.class.getName();
			case R.id.news_view: // 消息
				return NewsActivity.class.getName();
			default:
				return null;
			}
		}

		@Override
		public String getTag() {
			return null;
		}

	}

	@Override
	public void showToast(String txt) {
		UIUtils.showShortToastInCenter(this, txt);
	}

	@Override
	public void showLoading() {
		// The dialog reference is kept so that hideLoading dismisses the same dialog.
		mDialog = UIUtils.showDialog(this);
	}

	@Override
	public void hideLoading() {
		UIUtils.dismissDialog(mDialog);
	}

	@Override
	public void refreshUI(UserInfo userInfo) {
		nameView.setText(userInfo.getName());
		// With no image URL the photo view keeps what it already shows; otherwise ic_photo is
		// shown while loading and if loading fails.
		if (!TextUtils.isEmpty(userInfo.getImgUrl())) {
			Picasso.with(this).load(userInfo.getImgUrl()).placeholder(R.drawable.ic_photo).error(R.drawable.ic_photo)
					.into(photoView);
		}
	}

	@Override
	public void hideErrorNet() {

	}

	@Override
	public void showErrorNet() {

	}

	@Override
	public void showRootView() {
		rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideRootView() {
		rootView.setVisibility(View.GONE);
	}

	@Override
	public void refreshMeassage(int messageNum) {
		// The count is broadcast before the badge is drawn, even when it is zero or negative.
		sendMessageBroadcast(messageNum);
		// A count of 0 or less hides the badge, 1 to 99 show the number, and anything higher shows
		// "99+". For example, 150 is shown as "99+".
		if (messageNum <= 0) {
			messageView.setVisibility(View.GONE);
		} else if (messageNum > 0 && messageNum <= 99) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText("" + messageNum);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText("99+");
		}

	}

	/**
	 * 发送广播, 通知消息数量
	 */
	private void sendMessageBroadcast(int messageNum) {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		// The action name is also used as the extra key that carries the count.
		Intent intent = new Intent("ACTION_NEWS_NUM");
		intent.putExtra("ACTION_NEWS_NUM", messageNum);
		manager.sendBroadcast(intent);
	}

}
