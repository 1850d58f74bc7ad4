/*
 * Shows one ticket's details and drives the actions on it: checking in after a confirmation
 * dialog, scanning a QR code once camera permission is granted, and refunding. The ticket id comes
 * from the intent, and TicketDetailPresenter loads the data and calls back into the
 * ITicketDetailView methods of this class. refreshUI stores the loaded model in mModle, which the
 * click handlers, time checks and navigation read afterwards. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, reloads the ticket on request. Leaving
 * through the action bar back or the back key sends ACTION_REFRESH_TICKET_LIST.
 */
package com.prirarix.ebus.myticket;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.checkticket.CheckSuccessActivity;
import com.prirarix.ebus.checkticket.modle.CheckTicketSuccessModle;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myticket.bean.TicketDetailViewModle;
import com.prirarix.ebus.myticket.presenter.TicketDetailPresenter;
import com.prirarix.ebus.myticket.view.ITicketDetailView;
import com.prirarix.ebus.net.HostHelp;
import com.prirarix.ebus.task.RefundTicketTask;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.NsTextView;
import com.prirarix.ebus.view.TicketRouteView;
import com.prirarix.ebus.web.WebActivity;
import com.prirarix.ebus.zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class TicketDetailActivity extends BaseActivity implements
		ITicketDetailView {
	private View rootView;
	private View errorNet;
	private TextView routeNumView;
	private TextView licenseNumView;
	private TextView orderNumView;
	/**
	 * Last model delivered to refreshUI; null until the first successful load, yet the
	 * route-detail, scan and check actions all read it.
	 */
	private TicketDetailViewModle mModle;
	private TicketDetailPresenter mPresenter;
	private TicketRouteView routeView;
	private View scanCodeView;
	private View checkoutView;
	/**
	 * Read from the EXTAR_CHECKT_TYPE extra, defaulting to 0; checktShow shows the direct check
	 * button for 1 and the scan button for any other value.
	 */
	private int checktType;
	/**
	 * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
	 * the camera request.
	 */
	private final int REQUEST_CODE_CAMERA = 1;
	private View refundArea;
	private TextView refundRuleView;
	private TextView refundView;
	private String ticketId;
	private View greenView;

	private TextView numberArea;
	private TextView routeDes;
	private TextView licenseDes;
	private TextView orderDes;
	private TextView numberView;
	private NsTextView startStationView;
	private NsTextView endStationView;
	private View gifView;

	private Dialog mDialog;
	/**
	 * Returned by the shared click listener's getTag.
	 */
	private String activityTag = TicketDetailActivity.class.getName();
	private LocalBroadcastManager manager;

	private TextView startDes;
	private TextView endDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_detail);
		setTitle(getResources().getString(R.string.title_activity_ticket_detail));
		// goToRouteDetailActivity dereferences mModle, so this button must only be reachable after
		// refreshUI has stored a model.
		setOnActionClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToRouteDetailActivity();
			}
		});
		// initView binds every view and reads checktType before init starts the load, so presenter
		// callbacks always find the views bound.
		initView();
		init();
		// Registered after init, so mPresenter and ticketId are already set when a broadcast
		// arrives.
		registerReceiver();
	}

	private void registerReceiver() {
		manager = LocalBroadcastManager.getInstance(this);
		manager.registerReceiver(receiver, new IntentFilter(
				Const.ACTION_REFRESH_TICKET_DETAIL));
	}

	private void initView() {
		rootView = bindView(R.id.root);
		errorNet = bindView(R.id.error_net_request);

		View view = bindView(R.id.reload_button);
		// A single listener instance serves the reload, scan, check, refund-rule and refund views
		// and tells them apart by view id.
		OnClickListener listener = new OnClickListener();
		view.setOnClickListener(listener);

		gifView = findViewById(R.id.car);
		greenView = bindView(R.id.green_bg);
		orderDes = (TextView) bindView(R.id.order_des);
		routeDes = (TextView) bindView(R.id.routeNum_decs);
		orderNumView = (TextView) bindView(R.id.order_number);
		licenseDes = (TextView) bindView(R.id.licenseNumer_des);
		routeNumView = (TextView) bindView(R.id.routeNum);
		licenseNumView = (TextView) bindView(R.id.licenseNumer);
		routeView = (TicketRouteView) bindView(R.id.route_view);
		checktType = getIntent().getIntExtra("EXTAR_CHECKT_TYPE", 0);
		scanCodeView = bindView(R.id.scanCode);
		scanCodeView.setOnClickListener(listener);
		checkoutView = bindView(R.id.check_ticket);
		checkoutView.setOnClickListener(listener);
		refundRuleView = (TextView) bindView(R.id.refundRule);
		refundRuleView.setOnClickListener(listener);
		refundView = (TextView) bindView(R.id.refund);
		refundView.setOnClickListener(listener);
		refundArea = bindView(R.id.refund_area);
		numberArea = (TextView) bindView(R.id.number_des);
		numberView = (TextView) bindView(R.id.person_number);

		// setFlags replaces the paint's whole flag set rather than adding to it, leaving only the
		// underline flag.
		refundRuleView.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG); // 下划线
		refundView.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG); // 下划线

		startDes = (TextView) bindView(R.id.start_des);
		startStationView = (NsTextView) bindView(R.id.start);
		endDes = (TextView) bindView(R.id.end_des);
		endStationView = (NsTextView) bindView(R.id.end);
	}

	/**
	 * Called only from refreshUI when the model allows scanning; exactly one of the two check
	 * entry points becomes visible.
	 */
	private void checktShow() {
		if (checktType == 1) {
			checkoutView.setVisibility(View.VISIBLE);
			scanCodeView.setVisibility(View.GONE);
		} else {
			checkoutView.setVisibility(View.GONE);
			scanCodeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 跳转到购票须知
	 */
	private void goToTicketRefundRule() {
		// The notice page URL is the current host from HostHelp plus a fixed path, so it follows
		// whatever host HostHelp returns.
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", "购票须知");
		intent.putExtra("web_url",
				HostHelp.getHost() + "/assets/html/office/notice.html");
		startActivity(intent);
	}

	/**
	 * 跳线路详情
	 */
	private void goToRouteDetailActivity() {
		// Passes the line id, shift id and a one-element bus id list taken from the loaded model,
		// with "0" as the from tag.
		Intent intent = new Intent(this, RuteDetailActivity.class);
		intent.putExtra("EXTRA_RUTE_ID", mModle.getLineId());
		intent.putExtra("EXTRA_FROM_TAG", "0");
		intent.putExtra(Const.EXTAR_SHIFT_ID, mModle.getShiftId());
		ArrayList<String> busIds = new ArrayList<>();
		busIds.add(mModle.getBusId());
		intent.putStringArrayListExtra(Const.BUS_ID, busIds);
		startActivity(intent);
	}

	public void init() {
		// The presenter receives this view; loadTicketDetail answers through refreshUI and the
		// other view callbacks.
		mPresenter = new TicketDetailPresenter(this);
		// Kept in a field because the reload button, the expiry and refund dialogs, the refund
		// call and the broadcast receiver all reload with it.
		ticketId = getIntent().getStringExtra("EXTRA_TICKET_ID");
		LogUtils.info(TAG, "ticketId" + ticketId);
		mPresenter.loadTicketDetail(ticketId);
	}

	/***
	 * 请求扫描二维码的权限
	 */
	public void checkCameraPermission() {
		// If the permission is already granted the scanner opens at once; otherwise the answer
		// arrives later in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CAMERA },
					REQUEST_CODE_CAMERA);
		} else {
			goToScanCodeActivity();
		}
	}

	/**
	 * 跳转到扫码界面
	 */
	private void goToScanCodeActivity() {
		Intent intent = new Intent(this, CaptureActivity.class);
		// Uses the loaded model's id rather than the ticketId extra.
		intent.putExtra("TICKET_ID", mModle.getId());
		startActivity(intent);
	}

	/**
	 * Handles the clicks in execute by switching on the view id; getTag returns activityTag and
	 * getClassName returns null.
	 */
	public class OnClickListener extends OperateClickListener {

		@Override
		public void execute(View v) {
			switch (v.getId()) {
			case R.id.reload_button:
				mPresenter.loadTicketDetail(ticketId);
				break;
			case R.id.scanCode:
				MobclickAgent.onEvent(TicketDetailActivity.this,
						"ticket_scan_onclick");
				// The analytics event is logged before the permission check, so it counts taps
				// even when permission is then refused.
				checkCameraPermission();
				break;
			case R.id.check_ticket:
				checkoutTicket(mModle);
				break;
			case R.id.refundRule:
				goToTicketRefundRule();
				break;
			case R.id.refund:
				MobclickAgent.onEvent(TicketDetailActivity.this,
						"refund_ticket_onclick");
				showRefundTicketDialog();
				break;
			default:
				break;
			}

		}

		@Override
		public String getTag() {
			return activityTag;
		}

		@Override
		public String getClassName(View v) {
			return null;
		}

		@Override
		public Context getContext() {
			return TicketDetailActivity.this;
		}

	}

	@Override
	public void showLoading() {
		// Each call overwrites mDialog, so hideLoading dismisses only the most recently shown
		// dialog.
		mDialog = UIUtils.showDialog(this);
	}

	@Override
	public void hideLoading() {
		UIUtils.dismissDialog(mDialog);
	}

	@Override
	public void showToast(String msgStr) {
		UIUtils.showShortToastInCenter(this, msgStr);
	}

	@Override
	public void showRootView() {
		// Adds the route-detail button whenever the content is shown; dealRouteDetail may hide it
		// again depending on status.
		addActionBarButton(TicketDetailActivity.class.getSimpleName(), 0,
				R.string.route_detial, 0, R.color.green);
		rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * 检票
	 *
	 * @param mModle
	 */
	public void checkoutTicket(TicketDetailViewModle mModle) {

		// Expired if now is past the arrival time (original date plus end time) plus two hours.
		// Otherwise, when a limit is set, checking opens that many minutes before departure, and
		// without a limit it opens at midnight of the service date. Example: start 08:00, end
		// 09:00, limit "30" allows checking from 07:30 until 11:00.
		long currentTime = System.currentTimeMillis();
		String startDate = mModle.getOriginalDate();
		String startTime = mModle.getStartTime();
		String endTime = mModle.getEndTime();

		LogUtils.info(TAG, "--" + startDate + ":" + startTime + "---"
				+ startDate + ":" + endTime);

		// 到站时间两小时后视为过期
		if (currentTime > DateUtil.getTimeMillis(startDate + " " + endTime,
				"yyyy-MM-dd HH:mm") + 7200000) {
			showCheckTimeOutDialog();
		} else {
			String minute = mModle.getLimitCheckTicketMinute();
			// Empty or unparseable text gives 0, in which case busStartTime is the departure time
			// itself.
			int m = Utils.parseInt(minute, 0);
			long busStartTime = DateUtil.getTimeMillis(startDate + " "
					+ startTime, "yyyy-MM-dd HH:mm") - (m * 60 * 1000);
			// The branch depends on whether the text is empty, not on m, so a non-empty
			// non-numeric limit opens checking exactly at departure.
			if (!TextUtils.isEmpty(minute)) {
				if (currentTime < busStartTime) {
					showErrorCheckout("请在发车前" + minute + "分钟内验票");
				} else {
					showCheckTicket();
				}
			} else {
				// A date parsed without a time is midnight, so compareTo below zero means the
				// current moment falls on an earlier day.
				Date sd = DateUtil.getDate(startDate,
						"yyyy-MM-dd");
				Date cd = new Date(currentTime);
				if (cd.compareTo(sd) < 0) {
					showErrorCheckout("请在正确的运营日期验票");
				} else {
					showCheckTicket();
				}
			}
		}
	}

	/**
	 * 过期
	 */
	public void showCheckTimeOutDialog() {
		// Confirming reloads the ticket so the view picks up its updated status.
		com.prirarix.ebus.util.Utils.showSingleButtonDialog(this,
				"车票已过期", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPresenter.loadTicketDetail(ticketId);
					}
				});
	}

	private void showCheckTicket() {
		// The negative button only dismisses; the positive one asks the presenter to check the
		// ticket, and success comes back through checkSuccess.
		UIUtils.showDialogWithTitle(TicketDetailActivity.this, "验票确认",
				"为了保证您的权益\n请确认您现在已经上车","还没有", "上车了",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPresenter.checkTicket(mModle.getId());
					}
				});
	}

	private void showErrorCheckout(String msgStr) {
		UIUtils.showSingleButtonDialog(TicketDetailActivity.this, msgStr, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void showCheckoutError() {
		// Called by the presenter and reuses the model's limit minutes in the same message the
		// local time check shows.
		String minute = mModle.getLimitCheckTicketMinute();
		showErrorCheckout("请在发车前" + minute + "分钟内验票");
	}

	public void sendBroadCast() {
		// Sent through the application context's LocalBroadcastManager, so only receivers in this
		// app process get it.
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.sendBroadcast(new Intent("ACTION_REFRESH_TICKET_LIST"));
	}

	@Override
	public void hideRootView() {
		rootView.setVisibility(View.INVISIBLE);

	}

	@Override
	public void showErrorNet() {
		// On a network error the route-detail button and both check entry points are hidden along
		// with showing the error view.
		hideActionBarButton();
		errorNet.setVisibility(View.VISIBLE);
		scanCodeView.setVisibility(View.GONE);
		checkoutView.setVisibility(View.GONE);
	}

	@Override
	public void hideErrorNet() {
		errorNet.setVisibility(View.GONE);
	}

	@Override
	public void refreshUI(TicketDetailViewModle modle) {
		// Stored first because dealGif and dealRouteDetail, called at the end, read mModle rather
		// than the parameter.
		mModle = modle;
		String status = modle.getStatus();
		rendColor(status);

		routeNumView.setText(modle.getRouteNum());
		licenseNumView.setText(modle.getLicenseNum());
		orderNumView.setText(modle.getOrderNumber());
		startStationView.setText(modle.getEmbussingStation());
		endStationView.setText(modle.getStopStation());
		// An empty count is shown as one ticket.
		if (TextUtils.isEmpty(modle.getNumber())) {
			numberView.setText("1张");
		} else {
			numberView.setText(modle.getNumber() + "张");
		}

		routeView.setStatus(status);
		routeView.setStartStation(modle.getStartStation());
		routeView.setEndStation(modle.getEndStation());
		routeView.setStartTime(modle.getStartTime());
		routeView.setEndTime(modle.getEndTime());
		routeView.setDateView(modle.getDate());

		// When the model disallows scanning, both entry points are hidden regardless of
		// checktType.
		if (modle.isShowScanCode()) {
			checktShow();
		} else {
			scanCodeView.setVisibility(View.GONE);
			checkoutView.setVisibility(View.GONE);
		}

		// Visibility is reset in both directions, so a reload after a refund hides the refund area
		// again when the model no longer allows it.
		if (modle.showRefundButton()) {
			refundArea.setVisibility(View.VISIBLE);
		} else {
			refundArea.setVisibility(View.GONE);
		}

		dealGif();

		dealRouteDetail();
	}

	private void dealRouteDetail() {
		String status = mModle.getStatus();
		// Only status "10" keeps the route-detail button; any other status hides the button that
		// showRootView added.
		if ("10".equals(status)) {
			addActionBarButton(TicketDetailActivity.class.getSimpleName(), 0,
					R.string.route_detial, 0, R.color.green);
		} else {
			hideActionBarButton();
		}
	}

	private void dealGif() {
		String status = mModle.getStatus();
		// For status "11" the car animation stays visible until the arrival time on the original
		// date has passed; every other status hides it.
		if ("11".equals(status)) {

			if (System.currentTimeMillis() > DateUtil.getTimeMillis(mModle
					.getOriginalDate()
					+ " "
					+ mModle.getEndTime(), "yyyy-MM-dd HH:mm")) {
				gifView.setVisibility(View.GONE);
			} else {
				gifView.setVisibility(View.VISIBLE);
			}

		} else {
			gifView.setVisibility(View.GONE);
		}
	}

	private void rendColor(String status) {
		Resources res = getResources();
		// Status "10" gets the green background with grey labels and black values; any other
		// status greys the background and all texts.
		if (!"10".equals(status)) {
			greenView.setBackgroundDrawable(res
					.getDrawable(R.drawable.commen_grey_gradient_bg));
			numberArea.setTextColor(res.getColor(R.color.grey2));
			numberView.setTextColor(res.getColor(R.color.grey2));

			routeDes.setTextColor(res.getColor(R.color.grey2));
			licenseDes.setTextColor(res.getColor(R.color.grey2));
			routeNumView.setTextColor(res.getColor(R.color.grey2));
			licenseNumView.setTextColor(res.getColor(R.color.grey2));
			orderDes.setTextColor(res.getColor(R.color.grey2));
			orderNumView.setTextColor(res.getColor(R.color.grey2));

			startDes.setTextColor(res.getColor(R.color.grey2));
			startStationView.setTextColor(res.getColor(R.color.grey2));
			endDes.setTextColor(res.getColor(R.color.grey2));
			LogUtils.info(NsTextView.class.getSimpleName(), "endStationView");
			endStationView.setTextColor(res.getColor(R.color.grey2));

		} else {
			greenView.setBackgroundDrawable(res
					.getDrawable(R.drawable.commen_green_gradient_bg));
			numberArea.setTextColor(res.getColor(R.color.grey3));
			routeDes.setTextColor(res.getColor(R.color.grey3));
			licenseDes.setTextColor(res.getColor(R.color.grey3));

			numberView.setTextColor(res.getColor(R.color.font_black));
			routeNumView.setTextColor(res.getColor(R.color.font_black));
			licenseNumView.setTextColor(res.getColor(R.color.font_black));

			orderDes.setTextColor(res.getColor(R.color.grey3));
			orderNumView.setTextColor(res.getColor(R.color.font_black));

			startDes.setTextColor(res.getColor(R.color.grey3));
			startStationView.setTextColor(res.getColor(R.color.font_black));
			endDes.setTextColor(res.getColor(R.color.grey3));
			endStationView.setTextColor(res.getColor(R.color.font_black));
		}
	}

	/**
	 * 退票失败
	 */
	public void showRefundFaildDialog() {
		// Confirming reloads the ticket so the changed status is shown.
		com.prirarix.ebus.util.Utils.showSingleButtonDialog(this,
				"车票状态有更新", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPresenter.loadTicketDetail(ticketId);
					}
				});
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads through loadMonthTicketDetail rather than loadTicketDetail, and does nothing
			// without a presenter or ticket id.
			if (mPresenter != null && !TextUtils.isEmpty(ticketId))
				mPresenter.loadMonthTicketDetail(ticketId);
		}
	};

	@Override
	public void refundTicketSuccess() {
		showToast("退票成功");
		// Reloads so the refunded status and button visibility are refreshed.
		mPresenter.loadTicketDetail(ticketId);
	}

	@Override
	public void refundTicketFail() {
		showRefundFaildDialog();
	}

	@Override
	public void checkSuccess(CheckTicketSuccessModle modle) {
		Intent intent = new Intent(this, CheckSuccessActivity.class);
		// The check result model is passed on as the CHECK_SUCCESS extra.
		intent.putExtra("CHECK_SUCCESS", modle);
		startActivity(intent);
	}

	private void showRefundTicketDialog() {
		MobclickAgent.onEvent(TicketDetailActivity.this, "refund_ticket_onclick");
		// Confirming sends the refund with "office" and the ticket id; the cancel button has no
		// listener and only closes the dialog.
		com.prirarix.ebus.util.Utils.showButtonDialog(TicketDetailActivity.this,
				getResources().getString(R.string.refund_dialog_message),
				"确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new RefundTicketTask.RefundTicketTaskParam();
						mPresenter.refundTicket(
								"office", ticketId);
					}
				}, null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (REQUEST_CODE_CAMERA == requestCode) {
			// grantResults is empty when the permission request was interrupted, so the length
			// check comes before reading the first entry.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				goToScanCodeActivity();
			} else {
				showToast("权限被拒绝");
			}
		}
	}

	@Override
	protected void onActionBarBack() {
		// The refresh broadcast is sent before the base class handles back.
		sendBroadCast();
		super.onActionBarBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the refresh broadcast, finishes and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadCast();
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; the null check covers a destroy that happens
		// before registerReceiver ran.
		if (manager != null && receiver != null)
			manager.unregisterReceiver(receiver);
	}
}
