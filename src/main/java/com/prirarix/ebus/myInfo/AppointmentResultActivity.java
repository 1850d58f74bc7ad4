/*
 * Shows the result of one appointment or order and hosts a fragment picked by the record's state
 * code. The intent extra gives the id and two flags, and `initData` uses them to choose one of
 * three presenter loads. The presenter answers through the view methods: `loadSuccess` and
 * `loadOrderSuccess` build the fragment at once, but state "10" first loads recommended lines,
 * which arrive in `renderUI`. Back, action-bar back, a cancelled order and both blocking dialogs
 * all send a local `ACTION_APPOTION_LIST` broadcast before leaving.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myInfo.bean.AppointRecommendModle;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.fragment.AppointFragmentFactory;
import com.prirarix.ebus.myInfo.presenter.AppointmentResultPresenter;
import com.prirarix.ebus.myInfo.view.IAppointmentResultView;
import com.prirarix.ebus.util.Utils;

import java.util.ArrayList;

public class AppointmentResultActivity extends BaseActivity implements
		IAppointmentResultView {
	private AppointmentResultPresenter presenter;

	private View rootView;
	private View errorView;
	private Dialog dialog;
	private FragmentTransaction ft;
	/**
	 * These three fields are set only from the intent extra; if it is absent they stay false, null
	 * and null.
	 */
	private boolean isOrder;
	private String isOldAppoint;
	private String id;
	/**
	 * Keeps the record from `loadSuccess` so `renderUI` can pair it with the recommended lines
	 * that arrive later.
	 */
	private AppointmentModle modle;
	/**
	 * Only this code is compared; it alone triggers the recommended-line load.
	 */
	private final static String PROCESS = "10";
	private static final String SUCCESS = "30";
	private final static String INTO_LINE = "20";
	private static final String FAIL = "40";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_result);
		setTitle("预约结果");
		initIntent();
		// The presenter must exist before `initData`, and `initIntent` must run first so `id` and
		// the flags are set.
		presenter = new AppointmentResultPresenter(this, this);
		initView();
		initData();
	}

	private void initView() {
		rootView = bindView(R.id.frame_layout);
		errorView = bindView(R.id.error_net_request);
		bindView(R.id.reload_button).setOnClickListener(new OnClickListener());

	}

	private void initIntent() {
		AppointmentModle item = getIntent().getParcelableExtra(
				Const.EXTAR_APPOINT_MODLE);
		if (item != null) {
			id = item.getId();
			isOldAppoint = item.isOldAppoint();
			isOrder = item.isOrder();
		}
	}

	private void initData() {
		// A fresh transaction is opened on each load because a transaction can be committed only
		// once, and reload and `stateChange` call this method again.
		ft = getSupportFragmentManager().beginTransaction();
		if (isOrder) {
			presenter.loadAppointOrder(id);
		} else {
			// Only the exact string "0" takes this path; any other value, null included, goes to
			// `loadAppoint`.
			if ("0".equals(isOldAppoint)) {
				presenter.loadAppointmentResult(id);
			} else {
				presenter.loadAppoint(id);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sent before super so the list screen is told even though the activity then finishes.
		sendBroadcast();
		super.onBackPressed();
	}

	@Override
	protected void onActionBarBack() {
		sendBroadcast();
		super.onActionBarBack();
	}

	private void sendBroadcast() {
		LocalBroadcastManager broadcast = LocalBroadcastManager
				.getInstance(this);
		Intent intent = new Intent();
		intent.setAction(Const.ACTION_APPOTION_LIST);
		broadcast.sendBroadcast(intent);
	}

	@Override
	public void showLoading() {
		dialog = UIUtils.showDialog(this);
	}

	@Override
	public void hideLoading() {
		dialog.dismiss();
	}

	@Override
	public void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
		rootView.setVisibility(View.GONE);
	}

	@Override
	public void showRootView() {
		errorView.setVisibility(View.GONE);
		rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void renderUI(ArrayList<AppointRecommendModle> list) {
		// Relies on `modle` set in `loadSuccess`; this call follows the state "10" path.
		initFragment(modle, list);
	}

	private void initFragment(AppointmentModle item,
			ArrayList<AppointRecommendModle> list) {
		// The factory picks the fragment class from the state string.
		Fragment fragment = AppointFragmentFactory.createFragment(item
				.getState());
		Bundle bundle = new Bundle();
		bundle.putParcelable("EXTAR_APPOINT_DATA", item);
		// When there are no recommendations the key is left out, not stored as null.
		if (list != null) {
			bundle.putParcelableArrayList("EXTAR_APPOINT_LINE", list);
		}
		fragment.setArguments(bundle);
		ft.replace(R.id.frame_layout, fragment);
		ft.commit();
	}

	// 如果是处理中,需要加载推荐线路
	// 其他状态则直接展示结果
	@Override
	public void loadSuccess(AppointmentModle item) {
		modle = item;
		// For example, state "10" asks for recommended lines, and `renderUI` then builds the
		// fragment; state "30" builds it right away with no list.
		if (PROCESS.equals(modle.getState())) {
			// 有推荐
			presenter.loadRecommendLine(id, isOldAppoint);

		} else {
			initFragment(item, null);

		}

	}

	/**
	 * Passes this screen's id to the presenter; success comes back through `cancelOrderSuccess`.
	 */
	public void cancelOrder() {
		presenter.cancelOrder(id);
	}

	@Override
	public void cancelOrderSuccess() {
		sendBroadcast();
		finish();

	}

	@Override
	public void orderStateUpdate(String state) {

		Utils.showSingleButtonDialog(this, state, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendBroadcast();
						finish();

					}
				});
		// `Utils.dialog` is the dialog just made by `showSingleButtonDialog`; making it
		// non-cancelable forces the OK press, which broadcasts and finishes.
		Utils.dialog.setCancelable(false);
	}

	@Override
	public void loadOrderSuccess(AppointmentModle item) {
		initFragment(item, null);
	}

	/**
	 * Supplies context, tag and class name to `OperateClickListener`, and in `execute` reruns the
	 * full load only for the reload button.
	 */
	private class OnClickListener extends OperateClickListener {

		@Override
		public Context getContext() {
			return AppointmentResultActivity.this;
		}

		@Override
		public String getTag() {
			return AppointmentResultActivity.this.TAG;
		}

		@Override
		public String getClassName(View v) {
			return AppointmentResultActivity.class.getSimpleName();
		}

		@Override
		public void execute(View v) {
			switch (v.getId()) {
			case R.id.reload_button:
				initData();
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void showPayTimeOut() {
		Utils.showSingleButtonDialog(this, "支付已过期,请重新下单", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendBroadcast();
						finish();

					}
				});
		Utils.dialog.setCancelable(false);
	}

	/**
	 * Reruns the whole load, including a new transaction.
	 */
	public void stateChange() {
		initData();
	}

}
